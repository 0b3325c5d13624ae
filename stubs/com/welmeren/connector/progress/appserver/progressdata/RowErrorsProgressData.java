package com.welmeren.connector.progress.appserver.progressdata;

import java.io.Serializable;

/**
 * Stand-in for the ERP connector's error row: an error the back office reports for one item it was sent.
 */
public class RowErrorsProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cdErro;
	private String dsErro;
	private String nrDocumento;

	public RowErrorsProgressData() {
	}

	public RowErrorsProgressData(String cdErro, String dsErro, String nrDocumento) {
		this.cdErro = cdErro;
		this.dsErro = dsErro;
		this.nrDocumento = nrDocumento;
	}

	public String getCdErro() {
		return cdErro;
	}

	public void setCdErro(String cdErro) {
		this.cdErro = cdErro;
	}

	public String getDsErro() {
		return dsErro;
	}

	public void setDsErro(String dsErro) {
		this.dsErro = dsErro;
	}

	public String getNrDocumento() {
		return nrDocumento;
	}

	public void setNrDocumento(String nrDocumento) {
		this.nrDocumento = nrDocumento;
	}

}
