/*
 * Maps one row of TISSINFORMACOESCOMPLEMENTARES: three free-text fields of up to 500 characters
 * each and a one-to-one link to a Tissperiodoradar row, keyed by a table-generated Long. Named
 * queries fetch rows by period or by exact text. The period link is left out of XML output, and
 * equality, hashing and ordering use the key alone.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Keys come from the ID_GEN row named TISSINFORMACOESCOMPLEMENTARES_NRSEQUENCIAL, one value per
 * insert, since allocationSize is 1.
 */
@Entity
@Table(name = "TISSINFORMACOESCOMPLEMENTARES")
@TableGenerator(name = "SEQ_TISSINFORMACOESCOMPLEMENTARES", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "TISSINFORMACOESCOMPLEMENTARES_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
    // findByNrseqperiodoradar matches on the tissperiodoradar association, so its parameter is a
    // Tissperiodoradar entity, not a number. The text finders test exact equality, so a trailing
    // space makes a different value.
    @NamedQuery(name = "Tissinformacoescomplementares.findAll", query = "SELECT t FROM Tissinformacoescomplementares t")
    , @NamedQuery(name = "Tissinformacoescomplementares.findByNrseqperiodoradar", query = "SELECT t FROM Tissinformacoescomplementares t WHERE t.tissperiodoradar = :tissperiodoradar")
    , @NamedQuery(name = "Tissinformacoescomplementares.findByTxdemandas", query = "SELECT t FROM Tissinformacoescomplementares t WHERE t.txdemandas = :txdemandas")
    , @NamedQuery(name = "Tissinformacoescomplementares.findByTxdificuldades", query = "SELECT t FROM Tissinformacoescomplementares t WHERE t.txdificuldades = :txdificuldades")
    , @NamedQuery(name = "Tissinformacoescomplementares.findByTxsugestoes", query = "SELECT t FROM Tissinformacoescomplementares t WHERE t.txsugestoes = :txsugestoes")})
public class Tissinformacoescomplementares implements Serializable, Comparable<Tissinformacoescomplementares> {

	private static final long serialVersionUID = 1L;
	// Null until the provider inserts the row.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSINFORMACOESCOMPLEMENTARES")
	@Basic(optional = false)
	@NotNull
	@Column(name = "NRSEQUENCIAL")
	private Long nrsequencial;
	// Each of the three texts allows up to 500 characters under validation; null is accepted.
	@Size(max = 500)
	@Column(name = "TXDEMANDAS")
	private String txdemandas;
	@Size(max = 500)
	@Column(name = "TXDIFICULDADES")
	private String txdificuldades;
	@Size(max = 500)
	@Column(name = "TXSUGESTOES")
	private String txsugestoes;
	// One-to-one through NRSEQPERIODORADAR, so each row points at a single period. It loads
	// eagerly by default.
	@OneToOne
	@JoinColumn(name = "NRSEQPERIODORADAR")
	private Tissperiodoradar tissperiodoradar;

	public Tissinformacoescomplementares() {
	}

	public Tissinformacoescomplementares(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public Long getnrsequencial() {
		return nrsequencial;
	}

	public void setnrsequencial(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getTxdemandas() {
		return txdemandas;
	}

	public void setTxdemandas(String txdemandas) {
		this.txdemandas = txdemandas;
	}

	public String getTxdificuldades() {
		return txdificuldades;
	}

	public void setTxdificuldades(String txdificuldades) {
		this.txdificuldades = txdificuldades;
	}

	public String getTxsugestoes() {
		return txsugestoes;
	}

	public void setTxsugestoes(String txsugestoes) {
		this.txsugestoes = txsugestoes;
	}

	// JAXB skips this property, so marshalled XML carries no period. It also stays null after
	// unmarshalling.
	@XmlTransient
	public Tissperiodoradar getTissperiodoradar() {
		return tissperiodoradar;
	}

	public void setTissperiodoradar(Tissperiodoradar tissperiodoradar) {
		this.tissperiodoradar = tissperiodoradar;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Key's hash, or 0 without a key, in step with equals.
		hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tissinformacoescomplementares)) {
			return false;
		}
		// Equality looks at the key only: rows with key 4 but different texts are equal.
		Tissinformacoescomplementares other = (Tissinformacoescomplementares) object;
		if ((this.nrsequencial == null && other.nrsequencial != null)
				|| (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
			return false;
		}
		return true;
	}

	// Natural order by key: the finders keep the greatest of several matches.
	public int compareTo(Tissinformacoescomplementares other) {
		// Needs both keys set, or it throws NullPointerException. Key 2 sorts before key 11.
		return nrsequencial.compareTo(other.nrsequencial);
	}

	@Override
	public String toString() {
		return "com.welmeren.foundation.radartiss.entity.Tissinformacoescomplementares[ nrsequencial=" + nrsequencial
				+ " ]";
	}
}
