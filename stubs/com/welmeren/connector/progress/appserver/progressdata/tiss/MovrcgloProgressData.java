package com.welmeren.connector.progress.appserver.progressdata.tiss;

import java.io.Serializable;

/**
 * Stand-in for the ERP connector's row of a glosa of an appealed movement (parentId: the movement).
 */
public class MovrcgloProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer parentId;
	private Integer cdCodGlo;
	private String dsMotivoGlosa;
	private boolean lgGlosaPrincipal;

	public Integer getparentId() {
		return parentId;
	}

	public void setparentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getcdCodGlo() {
		return cdCodGlo;
	}

	public void setcdCodGlo(Integer cdCodGlo) {
		this.cdCodGlo = cdCodGlo;
	}

	public String getdsMotivoGlosa() {
		return dsMotivoGlosa;
	}

	public void setdsMotivoGlosa(String dsMotivoGlosa) {
		this.dsMotivoGlosa = dsMotivoGlosa;
	}

	public boolean getlgGlosaPrincipal() {
		return lgGlosaPrincipal;
	}

	public void setlgGlosaPrincipal(boolean lgGlosaPrincipal) {
		this.lgGlosaPrincipal = lgGlosaPrincipal;
	}

}
