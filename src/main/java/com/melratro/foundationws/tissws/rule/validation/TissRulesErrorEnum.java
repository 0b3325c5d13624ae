/*
 * Lists the errors the TISS rule checks can raise, each with a Portuguese description and a
 * numeric restriction code, which several constants share, such as 1323 for every date error.
 * getMessage(int) formats a constant for display, and valueOf(int) maps a numeric code back to a
 * constant.
 */
package com.melratro.foundationws.tissws.rule.validation;

public enum TissRulesErrorEnum {

	LOCAL_BENEFICIARY_NOT_FOUND("Cartão do beneficiário inválido", 1001),
	OUTSIDE_BENEFICIARY_DOCUMENT_INVALID("Cartão do beneficiário inválido", 1001),
	MAIN_FORM_NUMBER("Número da guia principal deve conter somente números", 1307),
	MAIN_AND_PROVIDER_FORM_NUMBER("Número da guia principal igual ao da guia do prestador", 1307),
	PROVIDER_FORM_NUMBER_DUPLICATED("Número da guia do prestador duplicado", 1308),
	INVALID_TREATMENT_TYPE_FOR_OCCUPATIONAL_MEDICINE_BENEFICIARY("Tipo de atendimento inválido para beneficiário de Medicina Ocupacional", 1602),
	INVALID_AUTHORIZATION_DATE("Data de autorização posterior à postagem do XML", 1323),
	INVALID_EMISSION_DATE("Data de emissão posterior à postagem do XML", 1323),
	INVALID_ATTENDED_DATE("Data de atendimento posterior à postagem do XML", 1323),
	INVALID_REALIZATION_DATE("Data da execução posterior à postagem do XML", 1323),
	INVALID_INITIAL_BILLING_DATE("Data de início do faturamento posterior à postagem do XML", 1323),
	INVALID_END_BILLING_DATE("Data de fim do faturamento posterior à postagem do XML", 1323),
	INVALID_BILLING_DATE("Data de início do faturamento posterior à do fim do faturamento", 1323),
	INVALID_SOLICITATION_DATE("Data da solicitação posterior à postagem do XML", 1323),
	INVALID_PROCEDURE("Procedimento executado/realizado não encontrado ou fora da vigência", 2701);
	
	private String description = null;
	private int restrictionCode30201;

	TissRulesErrorEnum(String description, int restrictionCode30201) {
		this.description = description;
		this.restrictionCode30201 = restrictionCode30201;
	}
	
	/**
	 * Returns the description rather than the constant name, so concatenating a constant into text
	 * shows the description.
	 */
	@Override
	public String toString() {
		return description;
	}
	
	/**
	 * Only 30201 adds the code prefix, e.g. "1308 - Número da guia do prestador duplicado"; any
	 * other value returns the bare description.
	 */
	public String getMessage(int version) {
		switch (version) {
		case 30201:
			return restrictionCode30201 + " - " + description;
		default:
			return description;
		}
	}
	
	/**
	 * Overloads the built-in valueOf(String) and scans in declaration order: 1307 yields
	 * MAIN_FORM_NUMBER and 1323 yields INVALID_AUTHORIZATION_DATE. A code with no constant returns
	 * null.
	 */
	public static TissRulesErrorEnum valueOf(int errorCode) {
		for (TissRulesErrorEnum value : TissRulesErrorEnum.values()) {
			if (value.restrictionCode30201 == errorCode) {
				return value;
			}
		}
		
		return null;
	}
}
