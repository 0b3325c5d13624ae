package com.welmeren.foundation.rps.entity;

import java.util.Date;

/**
 * Plain holder with no mapping annotations, so nothing here is persisted or validated; every field
 * may be null and setters accept any text.
 */
public class Prestador {
	private String razaoSocial;
	private String cnpjCpf;
	private String cnes;
	private String uf;
	private String codigoMunicipioIBGE;
	/**
	 * Both Date fields are kept by reference: setters store the caller's object and getters hand
	 * out the same one, so mutating either side changes this record.
	 */
	private Date dataContratualizacao;
	private Date dataInicioPrestacaoServico;
	private String tipoContratualizacao;
	private String classificacao;
	private String disponibilidadeServico;
	private String urgenciaEmergencia;

	private String codigoPrestador;
	private String relacaoOperadora;
	
	
	
	/**
	 * @return the razaoSocial
	 */
	public String getRazaoSocial() {
		return razaoSocial;
	}
	/**
	 * @param razaoSocial the razaoSocial to set
	 */
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
	/**
	 * @return the cnpjCpf
	 */
	public String getCnpjCpf() {
		return cnpjCpf;
	}
	/**
	 * @param cnpjCpf the cnpjCpf to set
	 */
	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}
	/**
	 * @return the cnes
	 */
	public String getCnes() {
		return cnes;
	}
	/**
	 * @param cnes the cnes to set
	 */
	public void setCnes(String cnes) {
		this.cnes = cnes;
	}
	/**
	 * @return the uf
	 */
	public String getUf() {
		return uf;
	}
	/**
	 * @param uf the uf to set
	 */
	public void setUf(String uf) {
		this.uf = uf;
	}
	/**
	 * @return the codigoMunicipioIBGE
	 */
	public String getCodigoMunicipioIBGE() {
		return codigoMunicipioIBGE;
	}
	/**
	 * @param codigoMunicipioIBGE the codigoMunicipioIBGE to set
	 */
	public void setCodigoMunicipioIBGE(String codigoMunicipioIBGE) {
		this.codigoMunicipioIBGE = codigoMunicipioIBGE;
	}
	/**
	 * @return the dataContratualizacao
	 */
	public Date getDataContratualizacao() {
		return dataContratualizacao;
	}
	/**
	 * @param dataContratualizacao the dataContratualizacao to set
	 */
	public void setDataContratualizacao(Date dataContratualizacao) {
		this.dataContratualizacao = dataContratualizacao;
	}
	/**
	 * @return the dataInicioPrestacaoServico
	 */
	public Date getDataInicioPrestacaoServico() {
		return dataInicioPrestacaoServico;
	}
	/**
	 * @param dataInicioPrestacaoServico the dataInicioPrestacaoServico to set
	 */
	public void setDataInicioPrestacaoServico(Date dataInicioPrestacaoServico) {
		this.dataInicioPrestacaoServico = dataInicioPrestacaoServico;
	}
	/**
	 * @return the tipoContratualizacao
	 */
	public String getTipoContratualizacao() {
		return tipoContratualizacao;
	}
	/**
	 * @param tipoContratualizacao the tipoContratualizacao to set
	 */
	public void setTipoContratualizacao(String tipoContratualizacao) {
		this.tipoContratualizacao = tipoContratualizacao;
	}
	/**
	 * @return the classificacao
	 */
	public String getClassificacao() {
		return classificacao;
	}
	/**
	 * @param classificacao the classificacao to set
	 */
	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}
	/**
	 * @return the disponibilidadeServico
	 */
	public String getDisponibilidadeServico() {
		return disponibilidadeServico;
	}
	/**
	 * @param disponibilidadeServico the disponibilidadeServico to set
	 */
	public void setDisponibilidadeServico(String disponibilidadeServico) {
		this.disponibilidadeServico = disponibilidadeServico;
	}
	/**
	 * @return the urgenciaEmergencia
	 */
	public String getUrgenciaEmergencia() {
		return urgenciaEmergencia;
	}
	/**
	 * @param urgenciaEmergencia the urgenciaEmergencia to set
	 */
	public void setUrgenciaEmergencia(String urgenciaEmergencia) {
		this.urgenciaEmergencia = urgenciaEmergencia;
	}
	/**
	 * @return the codigoPrestador
	 */
	public String getCodigoPrestador() {
		return codigoPrestador;
	}
	/**
	 * @param codigoPrestador the codigoPrestador to set
	 */
	public void setCodigoPrestador(String codigoPrestador) {
		this.codigoPrestador = codigoPrestador;
	}
	/**
	 * @return the relacaoOperadora
	 */
	public String getRelacaoOperadora() {
		return relacaoOperadora;
	}
	/**
	 * @param relacaoOperadora the relacaoOperadora to set
	 */
	public void setRelacaoOperadora(String relacaoOperadora) {
		this.relacaoOperadora = relacaoOperadora;
	}

	
	
}
