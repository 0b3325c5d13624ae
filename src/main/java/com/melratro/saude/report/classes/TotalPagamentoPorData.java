/*
 * Plain bean with eight String totals and no logic: every getter returns the text last set, or
 * null when it was never set. Because the amounts are text, any arithmetic or comparison between
 * them needs parsing first.
 */
package com.melratro.saude.report.classes;

/**
 * Totals of one payment date of a dental statement, amounts already formatted.
 */
public class TotalPagamentoPorData {

	/**
	 * Nothing here ties these totals together. The bean neither checks nor recomputes, for
	 * example, that the final amount agrees with the gross amounts, debits and credits, so whoever
	 * fills it must set each value consistently.
	 */
	private String valorBrutoInformadoPorData;
	private String valorBrutoProcessadoPorData;
	private String valorBrutoGlosaPorData;
	private String valorBrutoFranquiaPorData;
	private String valorBrutoLiberadoPorData;
	/**
	 * The debit and credit totals are held apart from the gross amounts above, and the bean does
	 * not net them into the final amount.
	 */
	private String valorTotalDebitosPorData;
	private String valorTotalCreditosPorData;
	private String valorFinalAReceberPorData;

	public String getValorBrutoInformadoPorData() {
		return valorBrutoInformadoPorData;
	}

	public void setValorBrutoInformadoPorData(String valorBrutoInformadoPorData) {
		this.valorBrutoInformadoPorData = valorBrutoInformadoPorData;
	}

	public String getValorBrutoProcessadoPorData() {
		return valorBrutoProcessadoPorData;
	}

	public void setValorBrutoProcessadoPorData(String valorBrutoProcessadoPorData) {
		this.valorBrutoProcessadoPorData = valorBrutoProcessadoPorData;
	}

	public String getValorBrutoGlosaPorData() {
		return valorBrutoGlosaPorData;
	}

	public void setValorBrutoGlosaPorData(String valorBrutoGlosaPorData) {
		this.valorBrutoGlosaPorData = valorBrutoGlosaPorData;
	}

	public String getValorBrutoFranquiaPorData() {
		return valorBrutoFranquiaPorData;
	}

	public void setValorBrutoFranquiaPorData(String valorBrutoFranquiaPorData) {
		this.valorBrutoFranquiaPorData = valorBrutoFranquiaPorData;
	}

	public String getValorBrutoLiberadoPorData() {
		return valorBrutoLiberadoPorData;
	}

	public void setValorBrutoLiberadoPorData(String valorBrutoLiberadoPorData) {
		this.valorBrutoLiberadoPorData = valorBrutoLiberadoPorData;
	}

	public String getValorTotalDebitosPorData() {
		return valorTotalDebitosPorData;
	}

	public void setValorTotalDebitosPorData(String valorTotalDebitosPorData) {
		this.valorTotalDebitosPorData = valorTotalDebitosPorData;
	}

	public String getValorTotalCreditosPorData() {
		return valorTotalCreditosPorData;
	}

	public void setValorTotalCreditosPorData(String valorTotalCreditosPorData) {
		this.valorTotalCreditosPorData = valorTotalCreditosPorData;
	}

	public String getValorFinalAReceberPorData() {
		return valorFinalAReceberPorData;
	}

	public void setValorFinalAReceberPorData(String valorFinalAReceberPorData) {
		this.valorFinalAReceberPorData = valorFinalAReceberPorData;
	}
}
