package com.welmeren.connector.progress.appserver.progressdata.tiss;

import com.welmeren.connector.progress.appserver.progressdata.RowErrorsProgressData;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the ERP connector's row of an appeal (recurso de glosa) receipt protocol: sent as a
 * filter and returned in the back office's lists.
 */
public class ProtocRecebRecursoProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer doctoId;
	private Integer parentId;
	private String codigoPrestadorNaOperadora;
	private String cpfContratado;
	private String cnpjContratado;
	private String numeroLote;
	private String numeroProtocolo;
	private Date dtEnvio;
	private String hrEnvio;
	private String nmPrestador;
	private String dsStatus;
	private boolean lgCobraBenef;
	private Integer nrPerref;
	private Integer dtAnoref;
	private String codUsuarFoundation;
	private List<RowErrorsProgressData> lstRowErrorsProgressData;

	public Integer getid() {
		return id;
	}

	public void setid(Integer id) {
		this.id = id;
	}

	public Integer getdoctoId() {
		return doctoId;
	}

	public void setdoctoId(Integer doctoId) {
		this.doctoId = doctoId;
	}

	public Integer getparentId() {
		return parentId;
	}

	public void setparentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getcodigoPrestadorNaOperadora() {
		return codigoPrestadorNaOperadora;
	}

	public void setcodigoPrestadorNaOperadora(String codigoPrestadorNaOperadora) {
		this.codigoPrestadorNaOperadora = codigoPrestadorNaOperadora;
	}

	public String getcpfContratado() {
		return cpfContratado;
	}

	public void setcpfContratado(String cpfContratado) {
		this.cpfContratado = cpfContratado;
	}

	public String getcnpjContratado() {
		return cnpjContratado;
	}

	public void setcnpjContratado(String cnpjContratado) {
		this.cnpjContratado = cnpjContratado;
	}

	public String getnumeroLote() {
		return numeroLote;
	}

	public void setnumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}

	public String getnumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setnumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	public Date getdtEnvio() {
		return dtEnvio;
	}

	public void setdtEnvio(Date dtEnvio) {
		this.dtEnvio = dtEnvio;
	}

	public String gethrEnvio() {
		return hrEnvio;
	}

	public void sethrEnvio(String hrEnvio) {
		this.hrEnvio = hrEnvio;
	}

	public String getnmPrestador() {
		return nmPrestador;
	}

	public void setnmPrestador(String nmPrestador) {
		this.nmPrestador = nmPrestador;
	}

	public String getdsStatus() {
		return dsStatus;
	}

	public void setdsStatus(String dsStatus) {
		this.dsStatus = dsStatus;
	}

	public boolean getlgCobraBenef() {
		return lgCobraBenef;
	}

	public void setlgCobraBenef(boolean lgCobraBenef) {
		this.lgCobraBenef = lgCobraBenef;
	}

	public Integer getnrPerref() {
		return nrPerref;
	}

	public void setnrPerref(Integer nrPerref) {
		this.nrPerref = nrPerref;
	}

	public Integer getdtAnoref() {
		return dtAnoref;
	}

	public void setdtAnoref(Integer dtAnoref) {
		this.dtAnoref = dtAnoref;
	}

	public String getcodUsuarFoundation() {
		return codUsuarFoundation;
	}

	public void setcodUsuarFoundation(String codUsuarFoundation) {
		this.codUsuarFoundation = codUsuarFoundation;
	}

	public List<RowErrorsProgressData> getLstRowErrorsProgressData() {
		return lstRowErrorsProgressData;
	}

	public void setLstRowErrorsProgressData(List<RowErrorsProgressData> lstRowErrorsProgressData) {
		this.lstRowErrorsProgressData = lstRowErrorsProgressData;
	}

}
