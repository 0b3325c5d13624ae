package com.welmeren.foundation.rps.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Classe de entidades Rpssolicitacao
 * 
 */
@Entity
@Table(name = "RPSSOLICITACAO")
@TableGenerator(
	name = "SEQ_RPSSOLICITACAO",
	allocationSize = 1,
	table = "ID_GEN",
	pkColumnName = "SEQ_NAME",
	pkColumnValue = "RPSSOLICITACAO_NRSEQUENCIAL",
	valueColumnName = "SEQ_COUNT")
@NamedQueries({
		// Ids come from row RPSSOLICITACAO_NRSEQUENCIAL of the shared ID_GEN table, one value per
		// insert. findByIdControl filters on the key of rpscontrole.
		@NamedQuery(name = "Rpssolicitacao.findAll", query = "SELECT r FROM Rpssolicitacao r"),
		@NamedQuery(name = "Rpssolicitacao.findByIdControl", query = "SELECT r FROM Rpssolicitacao r WHERE r.rpscontrole.nrsequencial = :nrsequencial") 
	})

public class Rpssolicitacao implements Serializable {
	// Versão de serialização
	private static final long serialVersionUID = 1L;

	/*
	 * Atributo para generator da o id da tabela
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_RPSSOLICITACAO")
	@Column(unique = true, nullable = false, precision = 22)
	private long nrsequencial;

	/*
	 * Campos da tabela com getters e setters
	 */
	@Column(length = 14)
	private String cnpjoperadora;

	@Column(length = 1)
	private String isencaoonus;

	// Holds up to 6 digits.
	@Column(precision = 6)
	private Integer nrregistroans;

	//Relacionamento com a tabela RPSNOSSONUMERO (relacionamento one to many)
	@OneToMany(fetch = FetchType.EAGER, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.REMOVE }, mappedBy = "rpssolicitacao")
	@Fetch(FetchMode.SUBSELECT)
	private List<Rpsnossonumero> rpsnossonumeros;

	//Relacionamento com a tabela RPSPRESTADOR (relacionamento one to many)
	@OneToMany(fetch = FetchType.EAGER, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.REMOVE }, mappedBy = "rpssolicitacao")
	@Fetch(FetchMode.SUBSELECT)
	private List<Rpsprestador> rpsprestadors;

	/*
	 * Relacionamento com outras entidades e coleção de dados do outro lado da
	 * relação
	 */
	// Relacionamento com a tabela RPSCONTROLE (relacionamento many to one)
	@ManyToOne
	@JoinColumn(name = "NRSEQUENCIALCONTROLE", nullable = false)
	private Rpscontrole rpscontrole;

	public Rpssolicitacao() {
	}

	public long getNrsequencial() {
		return this.nrsequencial;
	}

	public void setNrsequencial(long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getCnpjoperadora() {
		return this.cnpjoperadora;
	}

	public void setCnpjoperadora(String cnpjoperadora) {
		this.cnpjoperadora = cnpjoperadora;
	}

	public String getIsencaoonus() {
		return this.isencaoonus;
	}

	public void setIsencaoonus(String isencaoonus) {
		this.isencaoonus = isencaoonus;
	}

	public Integer getNrregistroans() {
		return this.nrregistroans;
	}

	public void setNrregistroans(Integer nrregistroans) {
		this.nrregistroans = nrregistroans;
	}

	// Eager SUBSELECT fetch. Merge, persist, refresh and remove cascade to these entries, but
	// detach does not. The list is the inverse side, so each Rpsnossonumero's own reference writes
	// the link.
	public List<Rpsnossonumero> getRpsnossonumeros() {
		return this.rpsnossonumeros;
	}

	public void setRpsnossonumeros(List<Rpsnossonumero> rpsnossonumeros) {
		this.rpsnossonumeros = rpsnossonumeros;
	}

	// Removing a solicitacao removes these prestadores, and their cascade ALL then removes their
	// vinculos. The list alone does not write NRSEQUENCIALSOLICITACAO.
	public List<Rpsprestador> getRpsprestadors() {
		return this.rpsprestadors;
	}

	public void setRpsprestadors(List<Rpsprestador> rpsprestadors) {
		this.rpsprestadors = rpsprestadors;
	}

	public Rpscontrole getRpscontrole() {
		return this.rpscontrole;
	}

	// NRSEQUENCIALCONTROLE is not nullable, so this must be set before the insert is flushed.
	public void setRpscontrole(Rpscontrole rpscontrole) {
		this.rpscontrole = rpscontrole;
	}

}
