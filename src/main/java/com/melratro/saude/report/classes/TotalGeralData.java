/*
 * Holds a report's grand totals as text: processed, released, glosa and informed amounts, an
 * overall total and released total, totals of franquia, other debits and other credits, a final
 * amount to receive, and an observation. Every value is set and read unchanged through plain
 * accessors. None is derived from another here, so a caller must compute and store each one, and
 * an unset field reads back as null.
 */
package com.melratro.saude.report.classes;

public class TotalGeralData {

	private String valorProcessadoGeral;
	private String valorLiberadoGeral;
	private String valorGlosaGeral;
	private String valorInformadoGeral;
	/**
	 * valorTotal and valorTotalLiberado are separate from valorProcessadoGeral and
	 * valorLiberadoGeral, and no setter keeps any of them in step with another.
	 */
	private String valorTotal;
	private String valorTotalLiberado;
	private String valorTotalFranquia;
	private String valorTotalDemaisDebitos;
	private String valorTotalDemaisCreditos;
	/**
	 * valorFinalReceber is not worked out from the debit, credit or franquia totals in this class.
	 * It holds whatever string was last set.
	 */
	private String valorFinalReceber;
	/**
	 * Free text with no length or format check.
	 */
	private String observacao;

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getValorTotalDemaisDebitos() {
		return valorTotalDemaisDebitos;
	}

	public void setValorTotalDemaisDebitos(String valorTotalDemaisDebitos) {
		this.valorTotalDemaisDebitos = valorTotalDemaisDebitos;
	}

	public String getValorTotalDemaisCreditos() {
		return valorTotalDemaisCreditos;
	}

	public void setValorTotalDemaisCreditos(String valorTotalDemaisCreditos) {
		this.valorTotalDemaisCreditos = valorTotalDemaisCreditos;
	}

	public String getValorFinalReceber() {
		return valorFinalReceber;
	}

	public void setValorFinalReceber(String valorFinalReceber) {
		this.valorFinalReceber = valorFinalReceber;
	}

	public String getValorTotalFranquia() {
		return valorTotalFranquia;
	}

	public void setValorTotalFranquia(String valorTotalFranquia) {
		this.valorTotalFranquia = valorTotalFranquia;
	}

	public String getValorProcessadoGeral() {
		return valorProcessadoGeral;
	}

	public void setValorProcessadoGeral(String valorProcessadoGeral) {
		this.valorProcessadoGeral = valorProcessadoGeral;
	}

	public String getValorLiberadoGeral() {
		return valorLiberadoGeral;
	}

	public void setValorLiberadoGeral(String valorLiberadoGeral) {
		this.valorLiberadoGeral = valorLiberadoGeral;
	}

	public String getValorGlosaGeral() {
		return valorGlosaGeral;
	}

	public void setValorGlosaGeral(String valorGlosaGeral) {
		this.valorGlosaGeral = valorGlosaGeral;
	}

	public String getValorInformadoGeral() {
		return valorInformadoGeral;
	}

	public void setValorInformadoGeral(String valorInformadoGeral) {
		this.valorInformadoGeral = valorInformadoGeral;
	}

	public String getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getValorTotalLiberado() {
		return valorTotalLiberado;
	}

	public void setValorTotalLiberado(String valorTotalLiberado) {
		this.valorTotalLiberado = valorTotalLiberado;
	}
}
