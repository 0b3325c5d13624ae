/*
 * Maps one row of TISSVERIFICACAOELEGIBILIDADE to a JPA entity that pairs a one-character method
 * code with five BigInteger counts and a link to a Tissperiodoradar row. Keys come from the shared
 * ID_GEN counter table, and equality, hashing and ordering use only that key. Named queries look
 * rows up by any single count, by method code, by period, or by method code and period together.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Basic;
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With allocationSize 1, each insert updates SEQ_COUNT in the ID_GEN row keyed
 * TISSVERIFICACAOELEGIBILIDADE_NRSEQUENCIAL. Other entities can share the table because each uses
 * its own SEQ_NAME value.
 */
@Entity
@Table(name = "TISSVERIFICACAOELEGIBILIDADE")
@TableGenerator(name = "SEQ_TISSVERIFICACAOELEGIBILIDADE", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME",
    pkColumnValue = "TISSVERIFICACAOELEGIBILIDADE_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
    // The two period queries bind :nrseqperiodoradar to a Tissperiodoradar entity, not to its key.
    // findByTpmetodoeligibilidadeAndNrPeriodo can return several rows when one period repeats a
    // method code, since no uniqueness is declared here.
    @NamedQuery(name = "Tissverificacaoelegibilidade.findAll", query = "SELECT t FROM Tissverificacaoelegibilidade t"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByNrsequencial",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.nrsequencial = :nrsequencial"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByTpmetodoeligibilidade",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.tpmetodoeligibilidade = :tpmetodoeligibilidade"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByQtconsulta",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.qtconsulta = :qtconsulta"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByQtambulatorial",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.qtambulatorial = :qtambulatorial"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByQtodontologico",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.qtodontologico = :qtodontologico"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByQtdiagnoseterapia",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.qtdiagnoseterapia = :qtdiagnoseterapia"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByQtinternacao",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.qtinternacao = :qtinternacao"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByTpmetodoeligibilidadeAndNrPeriodo",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.tpmetodoeligibilidade = :tpmetodoeligibilidade and t.nrseqperiodoradar = :nrseqperiodoradar"),
    @NamedQuery(name = "Tissverificacaoelegibilidade.findByNrPeriodo",
        query = "SELECT t FROM Tissverificacaoelegibilidade t WHERE t.nrseqperiodoradar = :nrseqperiodoradar")
})
public class Tissverificacaoelegibilidade implements Serializable, Comparable<Tissverificacaoelegibilidade> {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSVERIFICACAOELEGIBILIDADE")
	@Basic(optional = false)
	@NotNull
	@Column(name = "NRSEQUENCIAL")
	private Long nrsequencial;
	// Bean validation rejects codes longer than one character; null is accepted.
	@Size(max = 1)
	@Column(name = "TPMETODOELIGIBILIDADE")
	private String tpmetodoeligibilidade;
	// The counts are BigInteger and nullable, so arithmetic on them needs a null check and
	// BigInteger methods such as add rather than operators.
	@Column(name = "QTCONSULTA")
	private BigInteger qtconsulta;
	@Column(name = "QTAMBULATORIAL")
	private BigInteger qtambulatorial;
	@Column(name = "QTODONTOLOGICO")
	private BigInteger qtodontologico;
	@Column(name = "QTDIAGNOSETERAPIA")
	private BigInteger qtdiagnoseterapia;
	@Column(name = "QTINTERNACAO")
	private BigInteger qtinternacao;
	// Holds the period entity, while the NRSEQPERIODORADAR column keeps its foreign key. JPA loads
	// a ManyToOne eagerly unless told otherwise.
	@JoinColumn(name = "NRSEQPERIODORADAR")
	@ManyToOne
	private Tissperiodoradar nrseqperiodoradar;

	public Tissverificacaoelegibilidade() {
	}

	// Builds an instance that carries only a key, e.g. for identity comparisons; all other fields
	// stay null.
	public Tissverificacaoelegibilidade(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public Long getNrsequencial() {
		return nrsequencial;
	}

	public void setNrsequencial(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getTpmetodoeligibilidade() {
		return tpmetodoeligibilidade;
	}

	public void setTpmetodoeligibilidade(String tpmetodoeligibilidade) {
		this.tpmetodoeligibilidade = tpmetodoeligibilidade;
	}

	public BigInteger getQtconsulta() {
		return qtconsulta;
	}

	public void setQtconsulta(BigInteger qtconsulta) {
		this.qtconsulta = qtconsulta;
	}

	public BigInteger getQtambulatorial() {
		return qtambulatorial;
	}

	public void setQtambulatorial(BigInteger qtambulatorial) {
		this.qtambulatorial = qtambulatorial;
	}

	public BigInteger getQtodontologico() {
		return qtodontologico;
	}

	public void setQtodontologico(BigInteger qtodontologico) {
		this.qtodontologico = qtodontologico;
	}

	public BigInteger getQtdiagnoseterapia() {
		return qtdiagnoseterapia;
	}

	public void setQtdiagnoseterapia(BigInteger qtdiagnoseterapia) {
		this.qtdiagnoseterapia = qtdiagnoseterapia;
	}

	public BigInteger getQtinternacao() {
		return qtinternacao;
	}

	public void setQtinternacao(BigInteger qtinternacao) {
		this.qtinternacao = qtinternacao;
	}

	public Tissperiodoradar getNrseqperiodoradar() {
		return nrseqperiodoradar;
	}

	public void setNrseqperiodoradar(Tissperiodoradar nrseqperiodoradar) {
		this.nrseqperiodoradar = nrseqperiodoradar;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// The hash uses only the key, so equal instances hash alike. A null key yields 0, and the
		// value shifts when persistence assigns the key, so such instances should enter hash-based
		// collections only after saving.
		hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tissverificacaoelegibilidade)) {
			return false;
		}
		Tissverificacaoelegibilidade other = (Tissverificacaoelegibilidade) object;
		// Two instances with the same nrsequencial are equal regardless of their counts, method or
		// period.
		if ((this.nrsequencial == null && other.nrsequencial != null)
				|| (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
			return false;
		}
		return true;
	}

	// Natural order by key: the finders keep the greatest of several matches.
	public int compareTo(Tissverificacaoelegibilidade other) {
		// Ordering is numeric on the key, e.g. 3 sorts before 10, unlike string order. Both keys
		// must be non-null, so compare only persisted instances.
		return nrsequencial.compareTo(other.nrsequencial);
	}

	@Override
	public String toString() {
		// The output carries only the class name and the key, e.g. "[ nrsequencial=3 ]".
		return "com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade[ nrsequencial=" + nrsequencial + " ]";
	}

}
