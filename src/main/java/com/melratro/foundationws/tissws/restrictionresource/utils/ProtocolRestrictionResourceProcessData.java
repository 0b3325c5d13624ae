/*
 * Carries the data of a gloss-appeal protocol as a plain serializable bean: three Integer
 * identifiers, the provider's code at the operator, the contracted party's CPF and CNPJ fields,
 * the lot number and the protocol number. Each field has a matching getter and setter with no
 * checks, so null, blank or malformed values pass through unchanged, and callers must validate
 * them.
 */
package com.melratro.foundationws.tissws.restrictionresource.utils;

import java.io.Serializable;

/**
 * 
 * @ObsBean Classe responsável por Encapsular os dados do Protocolo do Recurso de Glosa enviado pelo Portal
 */
public class ProtocolRestrictionResourceProcessData implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances serialized before a field change still be read;
	 * removing or retyping a field can still break that.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer doctoId;
	private Integer parentId;
	private String codigoPrestadorNaOperadora;
	private String cpfContratado;
	private String cnpjContratado;
	private String numeroLote;
	private String numeroProtocolo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDoctoId() {
		return doctoId;
	}

	public void setDoctoId(Integer doctoId) {
		this.doctoId = doctoId;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getCodigoPrestadorNaOperadora() {
		return codigoPrestadorNaOperadora;
	}

	public void setCodigoPrestadorNaOperadora(String codigoPrestadorNaOperadora) {
		this.codigoPrestadorNaOperadora = codigoPrestadorNaOperadora;
	}

	public String getCpfContratado() {
		return cpfContratado;
	}

	public void setCpfContratado(String cpfContratado) {
		this.cpfContratado = cpfContratado;
	}

	public String getCnpjContratado() {
		return cnpjContratado;
	}

	public void setCnpjContratado(String cnpjContratado) {
		this.cnpjContratado = cnpjContratado;
	}

	public String getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}

	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}
}
