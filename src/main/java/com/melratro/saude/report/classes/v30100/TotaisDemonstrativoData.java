/*
 * Holds the money totals of one statement, split into gross figures and statement-level debits,
 * credits and released value. Every amount is a String, so nothing here parses, rounds or sums.
 * Getters return exactly what was set, or null until then.
 */
package com.melratro.saude.report.classes.v30100;

public class TotaisDemonstrativoData {
	/**
	 * Gross figures are stored as text, so their number format is decided by the code that fills
	 * this object.
	 */
	private String valorInformadoBruto;
	private String valorProcessadoBruto;
	private String valorLiberadoBruto;
	private String valorGlosaBruto; 
	
	/**
	 * These statement-level adjustments are set separately from the gross figures, and nothing
	 * checks that the two groups agree.
	 */
	private String totalDebitosDemonstrativo ;
	private String totalCreditosdemonstrativo;
	private String valorLiberadoDemonstrativo;
	public TotaisDemonstrativoData() {
	}
	
	public String getValorInformadoBruto() {
		return valorInformadoBruto;
	}
	public void setValorInformadoBruto(String valorInformadoBruto) {
		this.valorInformadoBruto = valorInformadoBruto;
	}
	public String getValorProcessadoBruto() {
		return valorProcessadoBruto;
	}
	public void setValorProcessadoBruto(String valorProcessadoBruto) {
		this.valorProcessadoBruto = valorProcessadoBruto;
	}
	public String getValorLiberadoBruto() {
		return valorLiberadoBruto;
	}
	public void setValorLiberadoBruto(String valorLiberadoBruto) {
		this.valorLiberadoBruto = valorLiberadoBruto;
	}
	public String getValorGlosaBruto() {
		return valorGlosaBruto;
	}
	public void setValorGlosaBruto(String valorGlosaBruto) {
		this.valorGlosaBruto = valorGlosaBruto;
	}
	public String getTotalDebitosDemonstrativo() {
		return totalDebitosDemonstrativo;
	}
	public void setTotalDebitosDemonstrativo(String totalDebitosDemonstrativo) {
		this.totalDebitosDemonstrativo = totalDebitosDemonstrativo;
	}
	/**
	 * JavaBeans introspection gives this property the name totalCreditosdemonstrativo, with a
	 * lowercase d. Any lookup by property name must use that exact spelling.
	 */
	public String getTotalCreditosdemonstrativo() {
		return totalCreditosdemonstrativo;
	}
	public void setTotalCreditosdemonstrativo(String totalCreditosdemonstrativo) {
		this.totalCreditosdemonstrativo = totalCreditosdemonstrativo;
	}
	public String getValorLiberadoDemonstrativo() {
		return valorLiberadoDemonstrativo;
	}
	public void setValorLiberadoDemonstrativo(String valorLiberadoDemonstrativo) {
		this.valorLiberadoDemonstrativo = valorLiberadoDemonstrativo;
	}
	
	
	
	
}
