/*
 * Each constant carries the key that FoundationProperties.getProperty looks up, first among system
 * properties and then in the TISS settings file. Only the string is read, so renaming a constant
 * changes no configuration, while editing a string makes existing settings under the old key go
 * unread.
 */
package com.melratro.properties.enumerations;

/**
 * Propriedades da Foundation. As regras de validação TISS começam por "tiss.validation." e as que
 * valem por procedimento por "tiss.validation.procedimento.".
 */
public enum FoundationPropertiesEnum {

	/**
	 * These first seven keys sit outside the tiss.validation. prefix.
	 */
	SYSTEM_ERP("system.erp"),
	COM_WELMEREN_SECURITY_DOWNTIME("com.welmeren.security.downtime"),
	RADARTISS_GENERATED_DIR("radartiss.generated.dir"),
	TISS_RECEPCAO("tiss.recepcao"),
	TISS_RESPOSTA("tiss.resposta"),
	TISS_DIRETORIO_DIA("tiss.diretorio.dia"),
	TISS_READER_CLASS("tiss.reader.class"),
	TISS_VALIDATION_TABLE_TYPE("tiss.validation.table.type"),
	TISS_VALIDATION_ATTENDANCE_TYPE("tiss.validation.attendance.type"),
	TISS_VALIDATION_QUANTITY_DIGITS("tiss.validation.quantity.digits"),
	TISS_VALIDATION_BILLING_DATE("tiss.validation.billing.date"),
	TISS_VALIDATION_ATTENDED_DATE("tiss.validation.attended.date"),
	TISS_VALIDATION_EMISSION_DATE("tiss.validation.emission.date"),
	TISS_VALIDATION_AUTHORIZATION_DATE("tiss.validation.authorization.date"),
	TISS_VALIDATION_SOLICITATION_DATE("tiss.validation.solicitation.date"),
	/**
	 * The only key under tiss.validation.procedimento., even though its constant name leaves
	 * procedimento out.
	 */
	TISS_VALIDATION_REALIZATION_DATE("tiss.validation.procedimento.realization.date"),
	TISS_VALIDATION_MAIN_FORM_NUMBER("tiss.validation.main.form.number"),
	TISS_VALIDATION_PROVIDER_EQUALS_MAIN_FORM_NUMBER("tiss.validation.provider.equals.main.form.number"),
	TISS_VALIDATION_DUPLICATED_PROVIDER_FORM_NUMBER("tiss.validation.duplicated.provider.form.number"),
	TISS_VALIDATION_LOCAL_BENEFICIARIES("tiss.validation.local.beneficiaries"),
	TISS_VALIDATION_OUTSIDE_BENEFICIARIES("tiss.validation.outside.beneficiaries"),
	TISS_VALIDATION_TREATMENT_TYPE_OM("tiss.validation.treatment.type.om");

	private final String propertyName;

	private FoundationPropertiesEnum(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
