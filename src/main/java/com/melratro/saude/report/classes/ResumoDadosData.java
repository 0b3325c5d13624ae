/*
 * Holds one summary row: invoice number, lot number and send date, protocol number, and the
 * informed, processed, released and glosa amounts. Each field has a plain setter and getter with
 * no checks, so the row carries only values its caller has already worked out.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class ResumoDadosData {

	private String numeroFatura;
	private String numeroLote;
	/**
	 * The send date is stored and returned by reference, so changing the returned Date changes
	 * this row.
	 */
	private Date dataEnvioLote;
	private String numeroProtocolo;
	/**
	 * Amounts are text, so summing rows means parsing each one first. This class does no
	 * arithmetic.
	 */
	private String valorInformado;
	private String valorProcessado;
	private String valorLiberado;
	private String valorGlosa;

	public void setNumeroFatura(String _numeroFatura) {
		numeroFatura = _numeroFatura;
	}

	public String getNumeroFatura() {
		return numeroFatura;
	}
	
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
	
	public void setNumeroProtocolo(String _numeroProtocolo) {
		numeroProtocolo = _numeroProtocolo;
	}
	
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public String getValorInformado() {
		return valorInformado;
	}

	public void setValorInformado(String valorInformado) {
		this.valorInformado = valorInformado;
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
