package com.welmeren.connector.progress.appserver.progressdata.tiss;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the ERP connector's filter of appeal lots and protocols: lot or protocol number,
 * period, provider (unit and code, or CNPJ/CPF) and beneficiary and guide ranges.
 */
public class FilterRecursoProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal nrLoteInformado;
	private Date dtPeriodoIni;
	private Date dtPeriodoFim;
	private int cdUnidPrestador;
	private int cdPrestador;
	private String cnpjPrestador;
	private String cpfPrestador;
	private int NrUnidCarteiraIni;
	private BigDecimal NrCarteiraIni;
	private int NrUnidCarteiraFim;
	private BigDecimal NrCarteiraFim;
	private String NmBeneficiarioIni;
	private String NmBeneficiarioFim;
	private int NrAnoGuiaIni;
	private int NrGuiaIni;
	private int NrAnoGuiaFim;
	private int NrGuiaFim;
	private BigDecimal NrGuiaPrestIni;
	private BigDecimal NrGuiaPrestFim;

	public BigDecimal getnrLoteInformado() {
		return nrLoteInformado;
	}

	public void setnrLoteInformado(BigDecimal nrLoteInformado) {
		this.nrLoteInformado = nrLoteInformado;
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

	public int getcdUnidPrestador() {
		return cdUnidPrestador;
	}

	public void setcdUnidPrestador(int cdUnidPrestador) {
		this.cdUnidPrestador = cdUnidPrestador;
	}

	public int getcdPrestador() {
		return cdPrestador;
	}

	public void setcdPrestador(int cdPrestador) {
		this.cdPrestador = cdPrestador;
	}

	public String getcnpjPrestador() {
		return cnpjPrestador;
	}

	public void setcnpjPrestador(String cnpjPrestador) {
		this.cnpjPrestador = cnpjPrestador;
	}

	public String getcpfPrestador() {
		return cpfPrestador;
	}

	public void setcpfPrestador(String cpfPrestador) {
		this.cpfPrestador = cpfPrestador;
	}

	public int getNrUnidCarteiraIni() {
		return NrUnidCarteiraIni;
	}

	public void setNrUnidCarteiraIni(int NrUnidCarteiraIni) {
		this.NrUnidCarteiraIni = NrUnidCarteiraIni;
	}

	public BigDecimal getNrCarteiraIni() {
		return NrCarteiraIni;
	}

	public void setNrCarteiraIni(BigDecimal NrCarteiraIni) {
		this.NrCarteiraIni = NrCarteiraIni;
	}

	public int getNrUnidCarteiraFim() {
		return NrUnidCarteiraFim;
	}

	public void setNrUnidCarteiraFim(int NrUnidCarteiraFim) {
		this.NrUnidCarteiraFim = NrUnidCarteiraFim;
	}

	public BigDecimal getNrCarteiraFim() {
		return NrCarteiraFim;
	}

	public void setNrCarteiraFim(BigDecimal NrCarteiraFim) {
		this.NrCarteiraFim = NrCarteiraFim;
	}

	public String getNmBeneficiarioIni() {
		return NmBeneficiarioIni;
	}

	public void setNmBeneficiarioIni(String NmBeneficiarioIni) {
		this.NmBeneficiarioIni = NmBeneficiarioIni;
	}

	public String getNmBeneficiarioFim() {
		return NmBeneficiarioFim;
	}

	public void setNmBeneficiarioFim(String NmBeneficiarioFim) {
		this.NmBeneficiarioFim = NmBeneficiarioFim;
	}

	public int getNrAnoGuiaIni() {
		return NrAnoGuiaIni;
	}

	public void setNrAnoGuiaIni(int NrAnoGuiaIni) {
		this.NrAnoGuiaIni = NrAnoGuiaIni;
	}

	public int getNrGuiaIni() {
		return NrGuiaIni;
	}

	public void setNrGuiaIni(int NrGuiaIni) {
		this.NrGuiaIni = NrGuiaIni;
	}

	public int getNrAnoGuiaFim() {
		return NrAnoGuiaFim;
	}

	public void setNrAnoGuiaFim(int NrAnoGuiaFim) {
		this.NrAnoGuiaFim = NrAnoGuiaFim;
	}

	public int getNrGuiaFim() {
		return NrGuiaFim;
	}

	public void setNrGuiaFim(int NrGuiaFim) {
		this.NrGuiaFim = NrGuiaFim;
	}

	public BigDecimal getNrGuiaPrestIni() {
		return NrGuiaPrestIni;
	}

	public void setNrGuiaPrestIni(BigDecimal NrGuiaPrestIni) {
		this.NrGuiaPrestIni = NrGuiaPrestIni;
	}

	public BigDecimal getNrGuiaPrestFim() {
		return NrGuiaPrestFim;
	}

	public void setNrGuiaPrestFim(BigDecimal NrGuiaPrestFim) {
		this.NrGuiaPrestFim = NrGuiaPrestFim;
	}

}
