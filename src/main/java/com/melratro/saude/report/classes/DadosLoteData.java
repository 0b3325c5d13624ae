/*
 * Holds one lot's report data: lot number and send date, protocol number with its amount and its
 * glosa amount and code, one guide's number and beneficiary, the guide's service lines and its
 * totals. Every field goes through a plain setter and getter with no checks, so a field never set
 * reads back as null. The service lines are ListaServicoData objects and the totals a
 * TotalGuiaData, which ties this record to those two types.
 */
package com.melratro.saude.report.classes;

import java.util.Date;
import java.util.List;

public class DadosLoteData {
	
	private String numeroLote;
	/**
	 * The Date is stored and returned by reference, so changing the returned object changes this
	 * lot's date too.
	 */
	private Date dataEnvioLote;
	private String numeroProtocolo;
	/**
	 * Amounts are kept as text. Nothing here parses or checks them, so their format is whatever
	 * the caller stored.
	 */
	private String valorProtocolo;
	private String valorGlosaProtocolo;
	private String codigoGlosaProtocolo;
	private String numeroDaGuia;
	private String nomeBeneficiario;
	private String codigoBeneficiario;
	/**
	 * The list is stored and returned as the same object, so later changes the caller makes to it
	 * show up here.
	 */
	private List<ListaServicoData> listaServico;
	private TotalGuiaData totalGuia;
	
	public void setNumeroLote(String _numeroLote) {
		numeroLote = _numeroLote;
	}
	
	public String getNumeroLote() {
		return numeroLote;
	}
	
	public void setDataEnvioLote(Date _dataEnvioLote) {
		dataEnvioLote = _dataEnvioLote;
	}
	
	public Date getDataEnvioLote() {
		return dataEnvioLote;
	}
	
	public void setValorProtocolo(String _valorProtocolo) {
		valorProtocolo = _valorProtocolo;
	}
	
	public String getValorProtocolo() {
		return valorProtocolo;
	}
	
	public void setNumeroProtocolo(String _numeroProtocolo) {
		numeroProtocolo = _numeroProtocolo;
	}
	
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}
	
	public void setValorGlosaProtocolo(String _valorGlosaProtocolo) {
		valorGlosaProtocolo = _valorGlosaProtocolo;
	}
	
	public String getValorGlosaProtocolo() {
		return valorGlosaProtocolo;
	}
	
	public void setCodigoGlosaProtocolo(String _codigoGlosaProtocolo) {
		codigoGlosaProtocolo = _codigoGlosaProtocolo;
	}
	
	public String getCodigoGlosaProtocolo() {
		return codigoGlosaProtocolo;
	}
	
	public void setNumeroDaGuia(String _numeroDaGuia) {
		numeroDaGuia = _numeroDaGuia;
	}
	
	public String getNumeroDaGuia() {
		return numeroDaGuia;
	}
	
	public void setNomeBeneficiario(String _nomeBeneficiario) {
		nomeBeneficiario = _nomeBeneficiario;
	}
	
	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}
	
	public void setCodigoBeneficiario(String _codigoBeneficiario) {
		codigoBeneficiario = _codigoBeneficiario;
	}
	
	public String getCodigoBeneficiario() {
		return codigoBeneficiario;
	}

	public List<ListaServicoData> getListaServico() {
		return listaServico;
	}

	public void setListaServico(List<ListaServicoData> listaServico) {
		this.listaServico = listaServico;
	}
	
	/**
	 * Returns this very object, so a caller reading the lot through a dadosLote property reads and
	 * changes these same fields.
	 */
	public DadosLoteData getDadosLote() {
		return this;
	}

	public TotalGuiaData getTotalGuia() {
		return totalGuia;
	}

	public void setTotalGuia(TotalGuiaData totalGuia) {
		this.totalGuia = totalGuia;
	}
	
}
