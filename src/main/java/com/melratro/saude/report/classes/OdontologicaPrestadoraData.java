/*
 * Carries the operator header of a dental statement: ANS registration, name, CNPJ, statement
 * number, and the start and end dates of a processing period. Values are stored and returned as
 * given, and unset fields read back as null. Here the CNPJ accessors are spelled CnpjOperadora,
 * unlike the CNPJOperadora form in DadosOperadoraData.
 */
package com.melratro.saude.report.classes;

import java.util.Date;

public class OdontologicaPrestadoraData {

	private String registroANS;
	private String nomeOperadora;
	private String cnpjOperadora;
	/**
	 * Nothing ties the two period dates together, so an end before the start is stored unchanged.
	 * Both Date objects are kept by reference.
	 */
	private Date inicioPeriodoProcessamento;
	private Date fimPeriodoProcessamento;
	private String numeroDemonstrativo;

	public String getNumeroDemonstrativo() {
		return numeroDemonstrativo;
	}

	public void setNumeroDemonstrativo(String numeroDemonstrativo) {
		this.numeroDemonstrativo = numeroDemonstrativo;
	}

	public void setRegistroANS(String _registroANS) {
		registroANS = _registroANS;
	}

	public String getRegistroANS() {
		return registroANS;
	}

	public void setNomeOperadora(String _nomeOperadora) {
		nomeOperadora = _nomeOperadora;
	}

	public String getNomeOperadora() {
		return nomeOperadora;
	}

	public void setCnpjOperadora(String _cnpjOperadora) {
		cnpjOperadora = _cnpjOperadora;
	}

	public String getCnpjOperadora() {
		return cnpjOperadora;
	}

	public void setInicioPeriodoProcessamento(Date _inicioPeriodoProcessamento) {
		inicioPeriodoProcessamento = _inicioPeriodoProcessamento;
	}

	public Date getInicioPeriodoProcessamento() {
		return inicioPeriodoProcessamento;
	}

	public void setFimPeriodoProcessamento(Date _fimPeriodoProcessamento) {
		fimPeriodoProcessamento = _fimPeriodoProcessamento;
	}

	public Date getFimPeriodoProcessamento() {
		return fimPeriodoProcessamento;
	}
	
}
