/*
 * Holds one guide of a dental payment statement as a plain bean: guide numbers, executing
 * professional, beneficiary card and name, an observation, five total amounts and the procedure
 * rows it covers as OdontologicaPagamentoTabelaData. ProtocoloData keeps a list of these guides.
 * Getters return the stored fields and setters store what they receive, with no checks or copies.
 */
package com.melratro.saude.report.classes.v30100;

import com.melratro.saude.report.classes.OdontologicaPagamentoTabelaData;
import java.util.List;

/**
 * One guide of a dental statement (3.x) with its procedures.
 */
public class DadosPagamentoGuiaData {

	/**
	 * Two identifiers for the same guide, one from each side; both are free text and neither is
	 * required to be set.
	 */
	private String numeroGuiaPrestador;
	private String numeroGuiaOperadora;
	private String recurso;
	private String nomeExecutante;
	private String carteiraBeneficiario;
	private String nomeBeneficiario;
	private String observacaoGuia;
	/**
	 * All five totals are Strings and nothing in this class derives them from the procedure rows,
	 * so a caller that changes the rows must also set these totals.
	 */
	private String valorTotalInformadoGuia;
	private String valorTotalProcessadoGuia;
	private String valorTotalGlosaGuia;
	/**
	 * The franquia total sits alongside informado, processado, glosa and liberado; no relation
	 * among the five is enforced here.
	 */
	private String valorTotalFranquiaGuia;
	private String valorTotalLiberadoGuia;
	/**
	 * Null until setDadosPagamentoList is called, since the field has no initializer; the setter
	 * keeps the caller's list itself, so later changes to that list show up here.
	 */
	private List<OdontologicaPagamentoTabelaData> dadosPagamentoList;

	public String getNumeroGuiaPrestador() {
		return numeroGuiaPrestador;
	}

	public void setNumeroGuiaPrestador(String numeroGuiaPrestador) {
		this.numeroGuiaPrestador = numeroGuiaPrestador;
	}

	public String getNumeroGuiaOperadora() {
		return numeroGuiaOperadora;
	}

	public void setNumeroGuiaOperadora(String numeroGuiaOperadora) {
		this.numeroGuiaOperadora = numeroGuiaOperadora;
	}

	public String getRecurso() {
		return recurso;
	}

	public void setRecurso(String recurso) {
		this.recurso = recurso;
	}

	public String getNomeExecutante() {
		return nomeExecutante;
	}

	public void setNomeExecutante(String nomeExecutante) {
		this.nomeExecutante = nomeExecutante;
	}

	public String getCarteiraBeneficiario() {
		return carteiraBeneficiario;
	}

	public void setCarteiraBeneficiario(String carteiraBeneficiario) {
		this.carteiraBeneficiario = carteiraBeneficiario;
	}

	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}

	public void setNomeBeneficiario(String nomeBeneficiario) {
		this.nomeBeneficiario = nomeBeneficiario;
	}

	public String getObservacaoGuia() {
		return observacaoGuia;
	}

	public void setObservacaoGuia(String observacaoGuia) {
		this.observacaoGuia = observacaoGuia;
	}

	public String getValorTotalInformadoGuia() {
		return valorTotalInformadoGuia;
	}

	public void setValorTotalInformadoGuia(String valorTotalInformadoGuia) {
		this.valorTotalInformadoGuia = valorTotalInformadoGuia;
	}

	public String getValorTotalProcessadoGuia() {
		return valorTotalProcessadoGuia;
	}

	public void setValorTotalProcessadoGuia(String valorTotalProcessadoGuia) {
		this.valorTotalProcessadoGuia = valorTotalProcessadoGuia;
	}

	public String getValorTotalGlosaGuia() {
		return valorTotalGlosaGuia;
	}

	public void setValorTotalGlosaGuia(String valorTotalGlosaGuia) {
		this.valorTotalGlosaGuia = valorTotalGlosaGuia;
	}

	public String getValorTotalFranquiaGuia() {
		return valorTotalFranquiaGuia;
	}

	public void setValorTotalFranquiaGuia(String valorTotalFranquiaGuia) {
		this.valorTotalFranquiaGuia = valorTotalFranquiaGuia;
	}

	public String getValorTotalLiberadoGuia() {
		return valorTotalLiberadoGuia;
	}

	public void setValorTotalLiberadoGuia(String valorTotalLiberadoGuia) {
		this.valorTotalLiberadoGuia = valorTotalLiberadoGuia;
	}

	public List<OdontologicaPagamentoTabelaData> getDadosPagamentoList() {
		return dadosPagamentoList;
	}

	public void setDadosPagamentoList(List<OdontologicaPagamentoTabelaData> dadosPagamentoList) {
		this.dadosPagamentoList = dadosPagamentoList;
	}
}
