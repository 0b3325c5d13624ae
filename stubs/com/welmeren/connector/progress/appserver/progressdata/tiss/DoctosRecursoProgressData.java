package com.welmeren.connector.progress.appserver.progressdata.tiss;

import java.io.Serializable;

/**
 * Stand-in for the ERP connector's row of an appealed document (guide).
 */
public class DoctosRecursoProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer parentId;
	private String nmUsuario;
	private Integer nrGuiaAtendimento;
	private Long cdCarteiraUsuario;
	private String nrSerieDocOriginal;
	private Integer nrDocOriginal;
	private Integer cdUnidade;
	private Integer dtAnoref;
	private Integer nrPerref;
	private String nmPrestadorPrincipal;
	private Integer cdUnidadeCarteira;
	private String nrGuiaPrestador;
	private Integer aaGuiaAtendimento;
	private Integer cdPrestadorPrincipal;
	private Integer cdUnidadePrestadora;
	private Integer cdUnidadePrincial;
	private Integer nrSeqRefat;
	private Integer nrDocSistema;
	private Integer cdTransacao;
	private String dsTransacao;
	private Integer inTipoRefaturamento;

	public Integer getid() {
		return id;
	}

	public void setid(Integer id) {
		this.id = id;
	}

	public Integer getparentId() {
		return parentId;
	}

	public void setparentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getnmUsuario() {
		return nmUsuario;
	}

	public void setnmUsuario(String nmUsuario) {
		this.nmUsuario = nmUsuario;
	}

	public Integer getnrGuiaAtendimento() {
		return nrGuiaAtendimento;
	}

	public void setnrGuiaAtendimento(Integer nrGuiaAtendimento) {
		this.nrGuiaAtendimento = nrGuiaAtendimento;
	}

	public Long getcdCarteiraUsuario() {
		return cdCarteiraUsuario;
	}

	public void setcdCarteiraUsuario(Long cdCarteiraUsuario) {
		this.cdCarteiraUsuario = cdCarteiraUsuario;
	}

	public String getnrSerieDocOriginal() {
		return nrSerieDocOriginal;
	}

	public void setnrSerieDocOriginal(String nrSerieDocOriginal) {
		this.nrSerieDocOriginal = nrSerieDocOriginal;
	}

	public Integer getnrDocOriginal() {
		return nrDocOriginal;
	}

	public void setnrDocOriginal(Integer nrDocOriginal) {
		this.nrDocOriginal = nrDocOriginal;
	}

	public Integer getcdUnidade() {
		return cdUnidade;
	}

	public void setcdUnidade(Integer cdUnidade) {
		this.cdUnidade = cdUnidade;
	}

	public Integer getdtAnoref() {
		return dtAnoref;
	}

	public void setdtAnoref(Integer dtAnoref) {
		this.dtAnoref = dtAnoref;
	}

	public Integer getnrPerref() {
		return nrPerref;
	}

	public void setnrPerref(Integer nrPerref) {
		this.nrPerref = nrPerref;
	}

	public String getnmPrestadorPrincipal() {
		return nmPrestadorPrincipal;
	}

	public void setnmPrestadorPrincipal(String nmPrestadorPrincipal) {
		this.nmPrestadorPrincipal = nmPrestadorPrincipal;
	}

	public Integer getcdUnidadeCarteira() {
		return cdUnidadeCarteira;
	}

	public void setcdUnidadeCarteira(Integer cdUnidadeCarteira) {
		this.cdUnidadeCarteira = cdUnidadeCarteira;
	}

	public String getnrGuiaPrestador() {
		return nrGuiaPrestador;
	}

	public void setnrGuiaPrestador(String nrGuiaPrestador) {
		this.nrGuiaPrestador = nrGuiaPrestador;
	}

	public Integer getaaGuiaAtendimento() {
		return aaGuiaAtendimento;
	}

	public void setaaGuiaAtendimento(Integer aaGuiaAtendimento) {
		this.aaGuiaAtendimento = aaGuiaAtendimento;
	}

	public Integer getcdPrestadorPrincipal() {
		return cdPrestadorPrincipal;
	}

	public void setcdPrestadorPrincipal(Integer cdPrestadorPrincipal) {
		this.cdPrestadorPrincipal = cdPrestadorPrincipal;
	}

	public Integer getcdUnidadePrestadora() {
		return cdUnidadePrestadora;
	}

	public void setcdUnidadePrestadora(Integer cdUnidadePrestadora) {
		this.cdUnidadePrestadora = cdUnidadePrestadora;
	}

	public Integer getcdUnidadePrincial() {
		return cdUnidadePrincial;
	}

	public void setcdUnidadePrincial(Integer cdUnidadePrincial) {
		this.cdUnidadePrincial = cdUnidadePrincial;
	}

	public Integer getnrSeqRefat() {
		return nrSeqRefat;
	}

	public void setnrSeqRefat(Integer nrSeqRefat) {
		this.nrSeqRefat = nrSeqRefat;
	}

	public Integer getnrDocSistema() {
		return nrDocSistema;
	}

	public void setnrDocSistema(Integer nrDocSistema) {
		this.nrDocSistema = nrDocSistema;
	}

	public Integer getcdTransacao() {
		return cdTransacao;
	}

	public void setcdTransacao(Integer cdTransacao) {
		this.cdTransacao = cdTransacao;
	}

	public String getdsTransacao() {
		return dsTransacao;
	}

	public void setdsTransacao(String dsTransacao) {
		this.dsTransacao = dsTransacao;
	}

	public Integer getinTipoRefaturamento() {
		return inTipoRefaturamento;
	}

	public void setinTipoRefaturamento(Integer inTipoRefaturamento) {
		this.inTipoRefaturamento = inTipoRefaturamento;
	}

}
