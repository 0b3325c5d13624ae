/*
 * Lists the report kinds. Each carries a numeric id, a key string and a display title. Two static
 * lookups find a constant by key or by id, scanning values() in declaration order.
 */
package com.melratro.saude.report.common;

public enum EnumReports {

	
	REPORT_PAYMENT(1,"reportPayment","Demonstrativo de Pagamento"),
	REPORT_ANALYSIS_MEDICAL_BILL(2,"reportAnalysisMedicalBill","Demonstrativo de Análise de Contas"),
	REPORT_DENTAL_TREATMENT(3,"reportDentalTreatment","Guia Tratamento Odontológico - Demonstrativo de Pagamento"),
	/**
	 * Lookup by key uses these strings, such as reportPayment30100, not the constant names.
	 */
	REPORT_PAYMENT_3_02_00(4,"reportPayment30100","Demonstrativo de Pagamento"),
	REPORT_ANALYSIS_3_02_00(5,"reportAnalysis30100","Demonstrativo de Análise de Conta"),
	REPORT_DENTAL_TREATMENT_3_02_00(6,"reportDental30100","Demonstrativo de Pagamento - Tratamento Odontológico"),
	REPORT_PROGRESS_DEMONSTRATIVE(7, "reportProgressDemonstrative","Situação do Demonstrativo Retorno");
	
	private int id;
	private String name;
	private String description;

	private EnumReports(int id ,String name, String description) {
		setId(id);
		setName(name);
		setDescription(description);
	}
	
	/**
	 * The setters are public, so calling one changes the shared constant for every user in the
	 * JVM.
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Matching is exact and case-sensitive. An unknown or null key matches nothing, and the method
	 * throws with that value in the message.
	 */
	public static EnumReports getEnumReports(String nome) throws Exception {
		for (EnumReports enumTemp : EnumReports.values()) {
				if (enumTemp.getName().equals(nome)) {
					return enumTemp;
				}
		}
		throw new Exception("O valor " + nome + "é inválido para o Enum com.melratro.saude.report.commonEnumReports");
	}
	
	/**
	 * Returns the constant whose id matches. For example, id 7 gives
	 * REPORT_PROGRESS_DEMONSTRATIVE, while 0 or 8 throws.
	 */
	public static EnumReports getEnumReports(int id)throws Exception {
		for (EnumReports value : EnumReports.values()) {
			if (value.id == id){
				return value;
			}
		}
		throw new Exception("Invalid ReportType");
	}
}
