package com.welmeren.connector.progress.appserver.progressdata.tiss;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the ERP connector's filter of the appeal protocols the insurer lists: provider,
 * protocol number and period.
 */
public class FilterRecursoOperadoraProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoPrestadorNaOperadora;
	private String numeroProtocolo;
	private Date dtPeriodoIni;
	private Date dtPeriodoFim;

	public String getcodigoPrestadorNaOperadora() {
		return codigoPrestadorNaOperadora;
	}

	public void setcodigoPrestadorNaOperadora(String codigoPrestadorNaOperadora) {
		this.codigoPrestadorNaOperadora = codigoPrestadorNaOperadora;
	}

	public String getnumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setnumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	public Date getdtPeriodoIni() {
		return dtPeriodoIni;
	}

	public void setdtPeriodoIni(Date dtPeriodoIni) {
		this.dtPeriodoIni = dtPeriodoIni;
	}

	public Date getdtPeriodoFim() {
		return dtPeriodoFim;
	}

	public void setdtPeriodoFim(Date dtPeriodoFim) {
		this.dtPeriodoFim = dtPeriodoFim;
	}

}
