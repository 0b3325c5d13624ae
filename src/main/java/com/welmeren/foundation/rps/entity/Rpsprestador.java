/*
 * Maps one row of table RPSPRESTADOR to a JPA entity, with its key drawn from the
 * RPSPRESTADOR_NRSEQUENCIAL row of the ID_GEN generator table. Each prestador points to one
 * Rpssolicitacao through column NRSEQUENCIALSOLICITACAO. It also holds the Rpsvinculo rows that
 * point back to it; these load eagerly and follow it through every persist, merge and remove.
 * Apart from the razaosocial setter, which cuts its input to the column length, the accessors read
 * and write fields with no checks.
 */
package com.welmeren.foundation.rps.entity;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Classe de entidades Rpsprestador
 * 
 */
@Entity
@Table(name = "RPSPRESTADOR")
@TableGenerator(
	name = "SEQ_RPSPRESTADOR",
	allocationSize = 1,
	table = "ID_GEN",
	pkColumnName = "SEQ_NAME",
	pkColumnValue = "RPSPRESTADOR_NRSEQUENCIAL",
	valueColumnName = "SEQ_COUNT")
@NamedQueries({
		// With allocationSize 1 the generator takes one value from ID_GEN per new prestador.
		// findByIdPrest matches this entity's own unique key, so it yields at most one row.
		@NamedQuery(name = "Rpsprestador.findAll", query = "SELECT r FROM Rpsprestador r"),
		@NamedQuery(name = "Rpsprestador.findByIdPrest", query = "SELECT r FROM Rpsprestador r WHERE r.nrsequencial = :nrsequencial") 
})

public class Rpsprestador implements Serializable {
	// Versão de serialização
	private static final long serialVersionUID = 1L;

	/*
	 * Atributo para generator da o id da tabela
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_RPSPRESTADOR")
	@Column(unique = true, nullable = false, precision = 22)
	private long nrsequencial;

	/*
	 * Campos da tabela com getters e setters
	 */
	@Column(length = 1)
	private String classificacao;

	@Column(precision = 7)
	private String cnes;

	@Column(length = 14)
	private String cnpjcpf;

	@Column(length = 6)
	private String codigomunicipioibge;

	@Column(length = 1)
	private String disponibilidadeservico;

	// TemporalType.DATE keeps only the calendar date, so the time of day on the Date given to the
	// setter is not stored; the same holds for dtinicioprestacaoservico.
	@Temporal(TemporalType.DATE)
	private Date dtcontratualizacao;

	@Temporal(TemporalType.DATE)
	private Date dtinicioprestacaoservico;

	// The setter below truncates to this same length of 60; the other string fields are stored as
	// given, so their lengths are left for callers to respect.
	@Column(length = 60)
	private String razaosocial;

	@Column(length = 6)
	private String registroansoperadora;

	@Column(length = 1)
	private String relacaooperadora;

	@Column(length = 1)
	private String tipocontratualizacao;

	@Column(length = 2)
	private String uf;

	@Column(length = 1)
	private String urgenciaemergencia;

	@Column(length = 14)
	private String cnpjcpfident;

	@Column(length = 7)
	private String cnesident;

	@Column(length = 6)
	private String codigomunicipioibgeident;

	/*
	 * Relacionamento com outras entidades e coleção de dados do outro lado da
	 * relação
	 */

	// Relacionamento com a tabela RPSSOLICITACAO (relacionamento many to one)
	@ManyToOne
	@JoinColumn(name = "NRSEQUENCIALSOLICITACAO")
	private Rpssolicitacao rpssolicitacao;

	//Relacionamento com a tabela RPSVINCULO (relacionamento one to many)
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "rpsprestador")
	@Fetch(FetchMode.SUBSELECT)
	private List<Rpsvinculo> rpsvinculos;

	// JPA instantiates the entity through this no-argument constructor when loading rows, so it
	// must stay public or protected.
	public Rpsprestador() {
	}

	// Being a primitive long, the key reads 0 on a new instance until persist takes a value from
	// the generator.
	public long getNrsequencial() {
		return this.nrsequencial;
	}

	public void setNrsequencial(long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getClassificacao() {
		return this.classificacao;
	}

	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}

	public String getCnes() {
		return this.cnes;
	}

	public void setCnes(String cnes) {
		this.cnes = cnes;
	}

	public String getCnpjcpf() {
		return this.cnpjcpf;
	}

	public void setCnpjcpf(String cnpjcpf) {
		this.cnpjcpf = cnpjcpf;
	}

	public String getCodigomunicipioibge() {
		return this.codigomunicipioibge;
	}

	public void setCodigomunicipioibge(String codigomunicipioibge) {
		this.codigomunicipioibge = codigomunicipioibge;
	}

	public String getDisponibilidadeservico() {
		return this.disponibilidadeservico;
	}

	public void setDisponibilidadeservico(String disponibilidadeservico) {
		this.disponibilidadeservico = disponibilidadeservico;
	}

	public Date getDtcontratualizacao() {
		return this.dtcontratualizacao;
	}

	public void setDtcontratualizacao(Date dtcontratualizacao) {
		this.dtcontratualizacao = dtcontratualizacao;
	}

	public Date getDtinicioprestacaoservico() {
		return this.dtinicioprestacaoservico;
	}

	public void setDtinicioprestacaoservico(Date dtinicioprestacaoservico) {
		this.dtinicioprestacaoservico = dtinicioprestacaoservico;
	}

	public String getRazaosocial() {
		return this.razaosocial;
	}

	// A non-null name longer than 60 characters keeps only its first 60, so a 75-character name
	// loses its last 15; null and shorter values are stored unchanged.
	public void setRazaosocial(String razaosocial) {
		if (razaosocial != null && razaosocial.length() > 60) this.razaosocial = razaosocial.substring(0, 60);
		else
			this.razaosocial = razaosocial;

	}

	public String getRegistroansoperadora() {
		return this.registroansoperadora;
	}

	public void setRegistroansoperadora(String registroansoperadora) {
		this.registroansoperadora = registroansoperadora;
	}

	public String getRelacaooperadora() {
		return this.relacaooperadora;
	}

	public void setRelacaooperadora(String relacaooperadora) {
		this.relacaooperadora = relacaooperadora;
	}

	public String getTipocontratualizacao() {
		return this.tipocontratualizacao;
	}

	public void setTipocontratualizacao(String tipocontratualizacao) {
		this.tipocontratualizacao = tipocontratualizacao;
	}

	public String getUf() {
		return this.uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getUrgenciaemergencia() {
		return this.urgenciaemergencia;
	}

	public void setUrgenciaemergencia(String urgenciaemergencia) {
		this.urgenciaemergencia = urgenciaemergencia;
	}

	public String getCnesident() {
		return this.cnesident;
	}

	public void setCnesident(String cnesident) {
		this.cnesident = cnesident;
	}
	
	public String getCnpjcpfident() {
		return this.cnpjcpfident;
	}

	public void setCnpjcpfident(String cnpjcpfident) {
		this.cnpjcpfident = cnpjcpfident;
	}
	
	public String getCodigomunicipioibgeident() {
		return this.codigomunicipioibgeident;
	}

	public void setCodigomunicipioibgeident(String codigomunicipioibgeident) {
		this.codigomunicipioibgeident = codigomunicipioibgeident;
	}
	
	// JPA fetches a ManyToOne eagerly by default, so loading a prestador also loads its
	// solicitacao.
	public Rpssolicitacao getRpssolicitacao() {
		return this.rpssolicitacao;
	}

	// This side owns the join column, so NRSEQUENCIALSOLICITACAO is written from this field;
	// adding the prestador only to the solicitacao's rpsprestadors list leaves it unset.
	public void setRpssolicitacao(Rpssolicitacao rpssolicitacao) {
		this.rpssolicitacao = rpssolicitacao;
	}

	// SUBSELECT fetching loads the vinculos of all prestadores read by one query with a single
	// extra query instead of one per prestador.
	public List<Rpsvinculo> getRpsvinculos() {
		return this.rpsvinculos;
	}

	// The list is the inverse side mapped by Rpsvinculo.rpsprestador, so each element must also
	// have its rpsprestador set for the link to be saved; cascade ALL then persists, merges and
	// removes the elements together with this prestador.
	public void setRpsvinculos(List<Rpsvinculo> rpsvinculos) {
		this.rpsvinculos = rpsvinculos;
	}
}
