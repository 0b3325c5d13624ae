/*
 * Holds one service line of a lot's report: the date performed, description, table and service
 * codes, grauDeParticipacao, quantity, and the informed, processed, released and glosa amounts
 * with a glosa code. Its setters store values unchanged and its getters return them. These objects
 * make up the list held by DadosLoteData.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class ListaServicoData {
	
	/**
	 * The Date is shared by reference, so editing the returned object edits this line's date.
	 */
	private Date dataRealizacao;
	private String descricaoDoServico;
	private String codigoTabela;
	private String codigoServico;
	private String grauDeParticipacao;
	/**
	 * Quantity is an Integer, so it is null until set. Unboxing that null into an int throws
	 * NullPointerException.
	 */
	private Integer qtdeExecuta;
	/**
	 * Money values are text stored as given. Any sum or formatting happens outside this class.
	 */
	private String valorProcessado;
	private String valorLiberado;
	private String codigoGlosa;
	private String valorGlosa;
	private String valorInformado;

	public String getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(String valorInformado) {
		this.valorInformado = valorInformado;
	}

	public void setDataRealizacao(Date _dataRealizacao) {
		dataRealizacao = _dataRealizacao;
	}

	public Date getDataRealizacao() {
		return dataRealizacao;
	}

	public void setDescricaoDoServico(String _descricaoDoServico) {
		descricaoDoServico = _descricaoDoServico;
	}

	public String getDescricaoDoServico() {
		return descricaoDoServico;
	}

	public void setCodigoTabela(String _codigoTabela) {
		codigoTabela = _codigoTabela;
	}

	public String getCodigoTabela() {
		return codigoTabela;
	}
	
	public void setCodigoServico(String _codigoServico) {
		codigoServico = _codigoServico;
	}

	public String getCodigoServico() {
		return codigoServico;
	}

	public void setGrauDeParticipacao(String _grauDeParticipacao) {
		grauDeParticipacao = _grauDeParticipacao;
	}

	public String getGrauDeParticipacao() {
		return grauDeParticipacao;
	}

	public void setQtdeExecuta(Integer _qtdeExecuta) {
		qtdeExecuta = _qtdeExecuta;
	}

	public Integer getQtdeExecuta() {
		return qtdeExecuta;
	}


	public void setCodigoGlosa(String _codigoGlosa) {
		codigoGlosa = _codigoGlosa;
	}

	public String getCodigoGlosa() {
		return codigoGlosa;
	}

	public String getValorProcessado() {
		return valorProcessado;
	}

	public void setValorProcessado(String valorProcessado) {
		this.valorProcessado = valorProcessado;
	}

	public String getValorLiberado() {
		return valorLiberado;
	}

	public void setValorLiberado(String valorLiberado) {
		this.valorLiberado = valorLiberado;
	}

	public String getValorGlosa() {
		return valorGlosa;
	}

	public void setValorGlosa(String valorGlosa) {
		this.valorGlosa = valorGlosa;
	}
}
