/*
 * Holds one protocol of a dental statement: batch and protocol numbers, five protocol totals and
 * the DadosPagamentoGuiaData guides in it. It sits between PagamentosPorDataOdontoData, which
 * lists protocols, and DadosPagamentoGuiaData, which lists procedure rows. Fields are plain
 * get/set pairs with no checks.
 */
package com.melratro.saude.report.classes.v30100;

import java.util.List;

/**
 * One protocol of a dental statement (3.x) with its guides and totals.
 */
public class ProtocoloData {

	private String numeroLote;
	private String numeroProtocolo;
	/**
	 * These totals mirror the five guide totals of DadosPagamentoGuiaData but are set separately
	 * as text; nothing here adds up the guides, so the two levels agree only if the filling code
	 * makes them agree.
	 */
	private String valorTotalInformadoPorProtocolo;
	private String valorTotalProcessadoPorProtocolo;
	private String valorTotalGlosaPorProtocolo;
	private String valorTotalFranquiaPorProtocolo;
	private String valorTotalLiberadoPorProtocolo;
	/**
	 * Null until the setter is called; the setter keeps the caller's list rather than a copy.
	 */
	private List<DadosPagamentoGuiaData> dadosPagamentoGuiaList;

	public String getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	public String getValorTotalInformadoPorProtocolo() {
		return valorTotalInformadoPorProtocolo;
	}

	public void setValorTotalInformadoPorProtocolo(String valorTotalInformadoPorProtocolo) {
		this.valorTotalInformadoPorProtocolo = valorTotalInformadoPorProtocolo;
	}

	public String getValorTotalProcessadoPorProtocolo() {
		return valorTotalProcessadoPorProtocolo;
	}

	public void setValorTotalProcessadoPorProtocolo(String valorTotalProcessadoPorProtocolo) {
		this.valorTotalProcessadoPorProtocolo = valorTotalProcessadoPorProtocolo;
	}

	public String getValorTotalGlosaPorProtocolo() {
		return valorTotalGlosaPorProtocolo;
	}

	public void setValorTotalGlosaPorProtocolo(String valorTotalGlosaPorProtocolo) {
		this.valorTotalGlosaPorProtocolo = valorTotalGlosaPorProtocolo;
	}

	public String getValorTotalFranquiaPorProtocolo() {
		return valorTotalFranquiaPorProtocolo;
	}

	public void setValorTotalFranquiaPorProtocolo(String valorTotalFranquiaPorProtocolo) {
		this.valorTotalFranquiaPorProtocolo = valorTotalFranquiaPorProtocolo;
	}

	public String getValorTotalLiberadoPorProtocolo() {
		return valorTotalLiberadoPorProtocolo;
	}

	public void setValorTotalLiberadoPorProtocolo(String valorTotalLiberadoPorProtocolo) {
		this.valorTotalLiberadoPorProtocolo = valorTotalLiberadoPorProtocolo;
	}

	public List<DadosPagamentoGuiaData> getDadosPagamentoGuiaList() {
		return dadosPagamentoGuiaList;
	}

	public void setDadosPagamentoGuiaList(List<DadosPagamentoGuiaData> dadosPagamentoGuiaList) {
		this.dadosPagamentoGuiaList = dadosPagamentoGuiaList;
	}
}
