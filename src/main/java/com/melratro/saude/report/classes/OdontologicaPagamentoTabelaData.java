/*
 * Holds one row of a dental payment table: item id, table and procedure codes, description,
 * denteRegiao, face, performance date, quantity, and the informed, processed, glosa-or-reversal,
 * franquia and released amounts with a glosa reason. All values except the date are text, stored
 * and returned unchanged. No field is parsed, checked or computed here, and a field never set
 * reads back as null.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class OdontologicaPagamentoTabelaData {
	
	/**
	 * itemId is plain text, and nothing here keeps it unique among rows.
	 */
	private String itemId;
	private String tabela;
	private String codigoProcedimento;
	private String descricao;
	private String denteRegiao;
	private String face;
	/**
	 * The Date is shared by reference, so editing the returned object edits this row.
	 */
	private Date dataRealizacao;
	/**
	 * Quantity here is text, while ListaServicoData keeps it as Integer, so code moving values
	 * between the two must convert it.
	 */
	private String quantidade;
	/**
	 * The five amount fields are strings kept exactly as given, with no sum or check linking them.
	 */
	private String valorInformado;
	private String valorProcessado;
	private String valorGlosaEstorno;
	private String valorFranquia;
	private String valorLiberado;
	private String motivoGlosa;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getValorProcessado() {
		return valorProcessado;
	}

	public void setValorProcessado(String valorProcessado) {
		this.valorProcessado = valorProcessado;
	}

	public String getValorGlosaEstorno() {
		return valorGlosaEstorno;
	}

	public void setValorGlosaEstorno(String valorGlosaEstorno) {
		this.valorGlosaEstorno = valorGlosaEstorno;
	}

	public String getValorLiberado() {
		return valorLiberado;
	}

	public void setValorLiberado(String valorLiberado) {
		this.valorLiberado = valorLiberado;
	}

	public String getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(String valorInformado) {
		this.valorInformado = valorInformado;
	}

	public String getValorFranquia() {
		return valorFranquia;
	}

	public void setValorFranquia(String valorFranquia) {
		this.valorFranquia = valorFranquia;
	}

	public void setTabela(String _tabela) {
		tabela = _tabela;
	}

	public String getTabela() {
		return tabela;
	}

	public void setCodigoProcedimento(String _codigoProcedimento) {
		codigoProcedimento = _codigoProcedimento;
	}

	public String getCodigoProcedimento() {
		return codigoProcedimento;
	}

	public void setDescricao(String _descricao) {
		descricao = _descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDenteRegiao(String _denteRegiao) {
		denteRegiao = _denteRegiao;
	}

	public String getDenteRegiao() {
		return denteRegiao;
	}

	public void setFace(String _face) {
		face = _face;
	}

	public String getFace() {
		return face;
	}

	public void setDataRealizacao(Date _dataRealizacao) {
		dataRealizacao = _dataRealizacao;
	}

	public Date getDataRealizacao() {
		return dataRealizacao;
	}

	public void setQuantidade(String _quantidade) {
		quantidade = _quantidade;
	}

	public String getQuantidade() {
		return quantidade;
	}

	public void setMotivoGlosa(String motivoGlosa) {
		this.motivoGlosa = motivoGlosa;
	}

	public String getMotivoGlosa() {
		return motivoGlosa;
	}

}
