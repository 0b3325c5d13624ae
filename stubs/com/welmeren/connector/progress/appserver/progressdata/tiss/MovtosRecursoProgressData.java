package com.welmeren.connector.progress.appserver.progressdata.tiss;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the ERP connector's row of an appealed movement (procedure or item).
 */
public class MovtosRecursoProgressData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer parentId;
	private Integer cdUnidade;
	private Integer cdUnidadePrestadora;
	private Integer cdTransacao;
	private String nrSerieDocOriginal;
	private Integer nrDocOriginal;
	private Integer nrDocSistema;
	private Integer nrProcesso;
	private Integer nrSeqDigitacao;
	private BigDecimal vlRecursado;
	private BigDecimal vlRecursadoAceito;
	private String tpMovimento;
	private Integer cdCodGlo;
	private String cdMovimento;
	private String cdTabela;
	private Integer cdTipoInsumo;
	private String dsTipoInsumo;
	private Date dtRealizacao;
	private String dsCodGlo;
	private String dsMovimento;
	private BigDecimal qtMovimento;
	private BigDecimal vlRealGlosado;
	private BigDecimal qtMovimentoGlosado;
	private BigDecimal vlCobrado;
	private BigDecimal vlRealPago;
	private boolean lgMovtoAnalisado;
	private String dsJustificativaPrestador;
	private String dsJustificativaOperadora;
	private String dsCaminhoAnexo;
	private String nmAnexo;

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

	public Integer getcdUnidade() {
		return cdUnidade;
	}

	public void setcdUnidade(Integer cdUnidade) {
		this.cdUnidade = cdUnidade;
	}

	public Integer getcdUnidadePrestadora() {
		return cdUnidadePrestadora;
	}

	public void setcdUnidadePrestadora(Integer cdUnidadePrestadora) {
		this.cdUnidadePrestadora = cdUnidadePrestadora;
	}

	public Integer getcdTransacao() {
		return cdTransacao;
	}

	public void setcdTransacao(Integer cdTransacao) {
		this.cdTransacao = cdTransacao;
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

	public Integer getnrDocSistema() {
		return nrDocSistema;
	}

	public void setnrDocSistema(Integer nrDocSistema) {
		this.nrDocSistema = nrDocSistema;
	}

	public Integer getnrProcesso() {
		return nrProcesso;
	}

	public void setnrProcesso(Integer nrProcesso) {
		this.nrProcesso = nrProcesso;
	}

	public Integer getnrSeqDigitacao() {
		return nrSeqDigitacao;
	}

	public void setnrSeqDigitacao(Integer nrSeqDigitacao) {
		this.nrSeqDigitacao = nrSeqDigitacao;
	}

	public BigDecimal getvlRecursado() {
		return vlRecursado;
	}

	public void setvlRecursado(BigDecimal vlRecursado) {
		this.vlRecursado = vlRecursado;
	}

	public BigDecimal getvlRecursadoAceito() {
		return vlRecursadoAceito;
	}

	public void setvlRecursadoAceito(BigDecimal vlRecursadoAceito) {
		this.vlRecursadoAceito = vlRecursadoAceito;
	}

	public String gettpMovimento() {
		return tpMovimento;
	}

	public void settpMovimento(String tpMovimento) {
		this.tpMovimento = tpMovimento;
	}

	public Integer getcdCodGlo() {
		return cdCodGlo;
	}

	public void setcdCodGlo(Integer cdCodGlo) {
		this.cdCodGlo = cdCodGlo;
	}

	public String getcdMovimento() {
		return cdMovimento;
	}

	public void setcdMovimento(String cdMovimento) {
		this.cdMovimento = cdMovimento;
	}

	public String getcdTabela() {
		return cdTabela;
	}

	public void setcdTabela(String cdTabela) {
		this.cdTabela = cdTabela;
	}

	public Integer getcdTipoInsumo() {
		return cdTipoInsumo;
	}

	public void setcdTipoInsumo(Integer cdTipoInsumo) {
		this.cdTipoInsumo = cdTipoInsumo;
	}

	public String getdsTipoInsumo() {
		return dsTipoInsumo;
	}

	public void setdsTipoInsumo(String dsTipoInsumo) {
		this.dsTipoInsumo = dsTipoInsumo;
	}

	public Date getdtRealizacao() {
		return dtRealizacao;
	}

	public void setdtRealizacao(Date dtRealizacao) {
		this.dtRealizacao = dtRealizacao;
	}

	public String getdsCodGlo() {
		return dsCodGlo;
	}

	public void setdsCodGlo(String dsCodGlo) {
		this.dsCodGlo = dsCodGlo;
	}

	public String getdsMovimento() {
		return dsMovimento;
	}

	public void setdsMovimento(String dsMovimento) {
		this.dsMovimento = dsMovimento;
	}

	public BigDecimal getqtMovimento() {
		return qtMovimento;
	}

	public void setqtMovimento(BigDecimal qtMovimento) {
		this.qtMovimento = qtMovimento;
	}

	public BigDecimal getvlRealGlosado() {
		return vlRealGlosado;
	}

	public void setvlRealGlosado(BigDecimal vlRealGlosado) {
		this.vlRealGlosado = vlRealGlosado;
	}

	public BigDecimal getqtMovimentoGlosado() {
		return qtMovimentoGlosado;
	}

	public void setqtMovimentoGlosado(BigDecimal qtMovimentoGlosado) {
		this.qtMovimentoGlosado = qtMovimentoGlosado;
	}

	public BigDecimal getvlCobrado() {
		return vlCobrado;
	}

	public void setvlCobrado(BigDecimal vlCobrado) {
		this.vlCobrado = vlCobrado;
	}

	public BigDecimal getvlRealPago() {
		return vlRealPago;
	}

	public void setvlRealPago(BigDecimal vlRealPago) {
		this.vlRealPago = vlRealPago;
	}

	public boolean getlgMovtoAnalisado() {
		return lgMovtoAnalisado;
	}

	public void setlgMovtoAnalisado(boolean lgMovtoAnalisado) {
		this.lgMovtoAnalisado = lgMovtoAnalisado;
	}

	public String getdsJustificativaPrestador() {
		return dsJustificativaPrestador;
	}

	public void setdsJustificativaPrestador(String dsJustificativaPrestador) {
		this.dsJustificativaPrestador = dsJustificativaPrestador;
	}

	public String getdsJustificativaOperadora() {
		return dsJustificativaOperadora;
	}

	public void setdsJustificativaOperadora(String dsJustificativaOperadora) {
		this.dsJustificativaOperadora = dsJustificativaOperadora;
	}

	public String getdsCaminhoAnexo() {
		return dsCaminhoAnexo;
	}

	public void setdsCaminhoAnexo(String dsCaminhoAnexo) {
		this.dsCaminhoAnexo = dsCaminhoAnexo;
	}

	public String getnmAnexo() {
		return nmAnexo;
	}

	public void setnmAnexo(String nmAnexo) {
		this.nmAnexo = nmAnexo;
	}

}
