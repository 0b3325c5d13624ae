package com.welmeren.foundation.rps.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * Classe de entidades Rpsvinculo
 * 
 */
@Entity
@Table(name = "RPSVINCULO")
@TableGenerator(
	name = "SEQ_RPSVINCULO",
	allocationSize = 1,
	table = "ID_GEN",
	pkColumnName = "SEQ_NAME",
	pkColumnValue = "RPSVINCULO_NRSEQUENCIAL",
	valueColumnName = "SEQ_COUNT")
@NamedQueries({
		// Ids come from row RPSVINCULO_NRSEQUENCIAL of the shared ID_GEN table. findByIdPrest
		// filters on the prestador's key.
		@NamedQuery(name = "Rpsvinculo.findAll", query = "SELECT r FROM Rpsvinculo r"),
		@NamedQuery(name = "Rpsvinculo.findByIdPrest", query = "SELECT r FROM Rpsvinculo r WHERE r.rpsprestador.nrsequencial = :nrsequencial") 
})

public class Rpsvinculo implements Serializable {
	// Versão de serialização
	private static final long serialVersionUID = 1L;

	/*
	 * Atributo para generator da o id da tabela
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_RPSVINCULO")
	@Column(unique = true, nullable = false, precision = 22)
	private long nrsequencial;

	/*
	 * Campos da tabela com getters e setters
	 */
	@Column(length = 2)
	private String tpinformacao;

	// Not truncated by its setter, so values over 20 characters reach the database as given.
	@Column(length = 20)
	private String txinformacao;

	/*
	 * Relacionamento com outras entidades e coleção de dados do outro lado da
	 * relação
	 */

	// Relacionamento com a tabela RPSPRESTADOR (relacionamento many to one)
	@ManyToOne
	@JoinColumn(name = "NRSEQUENCIALPRESTADOR")
	private Rpsprestador rpsprestador;

	public Rpsvinculo() {
	}

	public long getNrsequencial() {
		return this.nrsequencial;
	}

	public void setNrsequencial(long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getTpinformacao() {
		return this.tpinformacao;
	}

	public void setTpinformacao(String tpinformacao) {
		this.tpinformacao = tpinformacao;
	}

	public String getTxinformacao() {
		return this.txinformacao;
	}

	public void setTxinformacao(String txinformacao) {
		this.txinformacao = txinformacao;
	}

	public Rpsprestador getRpsprestador() {
		return this.rpsprestador;
	}

	// Owning side. This reference alone writes NRSEQUENCIALPRESTADOR, which may be null. The
	// prestador's rpsvinculos list is not updated here.
	public void setRpsprestador(Rpsprestador rpsprestador) {
		this.rpsprestador = rpsprestador;
	}
}
