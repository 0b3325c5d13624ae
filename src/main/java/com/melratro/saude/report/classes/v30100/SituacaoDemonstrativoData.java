package com.melratro.saude.report.classes.v30100;

import java.util.Date;

/**
 * Plain holder for one demonstrative-status row. Every field starts null and nothing is validated,
 * so readers must handle values that were never set.
 */
public class SituacaoDemonstrativoData {
	private String identificacaoOperadora;
	private String numeroProtocolo;
	private String codigoContratado;
	private String nomeContratado;
	private String protocoloSolicitacaoDemonstrativo;
	private String tipoDemonstrativo;
	/**
	 * This is the only non-String field. The setter and getter pass the same Date object through,
	 * so changing the returned Date also changes this record.
	 */
	private Date dataSituacaoDemonstrativo;
	/**
	 * Status is kept as free text. No set of allowed values is enforced here.
	 */
	private String  situacaoDemonstrativo;
	
	
	/**
	 * With a no-arg constructor and get/set pairs this is a JavaBean, so property names come from
	 * the accessor names.
	 */
	public SituacaoDemonstrativoData() {
		
	}


	/**
	 * @return the codigoContratado
	 */
	public String getCodigoContratado() {
		return codigoContratado;
	}


	/**
	 * @param codigoContratado the codigoContratado to set
	 */
	public void setCodigoContratado(String codigoContratado) {
		this.codigoContratado = codigoContratado;
	}


	/**
	 * @return the nomeContratado
	 */
	public String getNomeContratado() {
		return nomeContratado;
	}


	/**
	 * @param nomeContratado the nomeContratado to set
	 */
	public void setNomeContratado(String nomeContratado) {
		this.nomeContratado = nomeContratado;
	}


	/**
	 * @return the identificacaoOperadora
	 */
	public String getIdentificacaoOperadora() {
		return identificacaoOperadora;
	}


	/**
	 * @param identificacaoOperadora the identificacaoOperadora to set
	 */
	public void setIdentificacaoOperadora(String identificacaoOperadora) {
		this.identificacaoOperadora = identificacaoOperadora;
	}


	/**
	 * @return the numeroProtocolo
	 */
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}


	/**
	 * @param numeroProtocolo the numeroProtocolo to set
	 */
	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}


	/**
	 * @return the protocoloSolicitacaoDemonstrativo
	 */
	public String getProtocoloSolicitacaoDemonstrativo() {
		return protocoloSolicitacaoDemonstrativo;
	}


	/**
	 * @param protocoloSolicitacaoDemonstrativo the protocoloSolicitacaoDemonstrativo to set
	 */
	public void setProtocoloSolicitacaoDemonstrativo(
			String protocoloSolicitacaoDemonstrativo) {
		this.protocoloSolicitacaoDemonstrativo = protocoloSolicitacaoDemonstrativo;
	}


	/**
	 * @return the tipoDemonstrativo
	 */
	public String getTipoDemonstrativo() {
		return tipoDemonstrativo;
	}


	/**
	 * @param tipoDemonstrativo the tipoDemonstrativo to set
	 */
	public void setTipoDemonstrativo(String tipoDemonstrativo) {
		this.tipoDemonstrativo = tipoDemonstrativo;
	}


	/**
	 * @return the dataSituacaoDemonstrativo
	 */
	public Date getDataSituacaoDemonstrativo() {
		return dataSituacaoDemonstrativo;
	}


	/**
	 * @param dataSituacaoDemonstrativo the dataSituacaoDemonstrativo to set
	 */
	public void setDataSituacaoDemonstrativo(Date dataSituacaoDemonstrativo) {
		this.dataSituacaoDemonstrativo = dataSituacaoDemonstrativo;
	}


	/**
	 * @return the situacaoDemonstrativo
	 */
	public String getSituacaoDemonstrativo() {
		return situacaoDemonstrativo;
	}


	/**
	 * @param situacaoDemonstrativo the situacaoDemonstrativo to set
	 */
	public void setSituacaoDemonstrativo(String situacaoDemonstrativo) {
		this.situacaoDemonstrativo = situacaoDemonstrativo;
	}
	

	
	
	
}
