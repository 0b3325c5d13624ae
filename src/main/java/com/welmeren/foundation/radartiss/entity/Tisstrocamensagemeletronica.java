/*
 * Maps one row of TISSTROCAMENSAGEMELETRONICA to a JPA entity that holds a one-character message
 * type, three one-character flags and a link to a Tissperiodoradar row. Keys come from a shared
 * ID_GEN counter table. Equality, hashing and ordering all rest on that key alone, so an instance
 * behaves consistently in sets, maps and sorted collections once it has been persisted. The named
 * queries filter either by a single column or by message type and period together.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With allocationSize 1, every persisted instance reads and increments SEQ_COUNT in the ID_GEN row
 * whose SEQ_NAME is TISSTROCAMENSAGEMELETRONICA_NRSEQUENCIAL, so no block of keys is cached in
 * memory.
 */
@Entity
@Table(name = "TISSTROCAMENSAGEMELETRONICA")
@TableGenerator(name = "SEQ_TISSTROCAMENSAGEMELETRONICA", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME",
    pkColumnValue = "TISSTROCAMENSAGEMELETRONICA_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
    // Callers look these queries up by their full names and must bind each colon parameter before
    // running them. The period parameter takes a Tissperiodoradar entity rather than a number,
    // because that field is a relation.
    @NamedQuery(name = "Tisstrocamensagemeletronica.findAll", query = "SELECT t FROM Tisstrocamensagemeletronica t"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByNrsequencial",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.nrsequencial = :nrsequencial"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByTpmensagem",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.tpmensagem = :tpmensagem"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByAoproprio",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.aoproprio = :aoproprio"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByAoterceirizado",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.aoterceirizado = :aoterceirizado"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByAoentidaderepresentativa",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.aoentidaderepresentativa = :aoentidaderepresentativa"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByNrseqperiodoradar",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.nrseqperiodoradar = :nrseqperiodoradar"),
    @NamedQuery(name = "Tisstrocamensagemeletronica.findByTpmensagemAndNrPeriodo",
        query = "SELECT t FROM Tisstrocamensagemeletronica t WHERE t.tpmensagem = :tpmensagem and t.nrseqperiodoradar = :nrseqperiodoradar")
})
public class Tisstrocamensagemeletronica implements Serializable, Comparable<Tisstrocamensagemeletronica> {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSTROCAMENSAGEMELETRONICA")
	@Basic(optional = false)
	@NotNull
	@Column(name = "NRSEQUENCIAL")
	private Long nrsequencial;
	// Size max 1 lets bean validation reject any string longer than one character; null passes,
	// since no NotNull is present.
	@Size(max = 1)
	@Column(name = "TPMENSAGEM")
	private String tpmensagem;
	@Size(max = 1)
	@Column(name = "AOPROPRIO")
	private String aoproprio;
	@Size(max = 1)
	@Column(name = "AOTERCEIRIZADO")
	private String aoterceirizado;
	@Size(max = 1)
	@Column(name = "AOENTIDADEREPRESENTATIVA")
	private String aoentidaderepresentativa;
	// The join column stores the foreign key of the linked period. JPA loads a ManyToOne eagerly
	// by default, so reading this entity also loads its period.
	@JoinColumn(name = "NRSEQPERIODORADAR")
	@ManyToOne
	private Tissperiodoradar nrseqperiodoradar;

	// JPA needs this no-argument constructor to build instances from rows.
	public Tisstrocamensagemeletronica() {
	}

	public Tisstrocamensagemeletronica(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public Long getNrsequencial() {
		return nrsequencial;
	}

	public void setNrsequencial(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getTpmensagem() {
		return tpmensagem;
	}

	public void setTpmensagem(String tpmensagem) {
		this.tpmensagem = tpmensagem;
	}

	public String getAoproprio() {
		return aoproprio;
	}

	public void setAoproprio(String aoproprio) {
		this.aoproprio = aoproprio;
	}

	public String getAoterceirizado() {
		return aoterceirizado;
	}

	public void setAoterceirizado(String aoterceirizado) {
		this.aoterceirizado = aoterceirizado;
	}

	public String getAoentidaderepresentativa() {
		return aoentidaderepresentativa;
	}

	public void setAoentidaderepresentativa(String aoentidaderepresentativa) {
		this.aoentidaderepresentativa = aoentidaderepresentativa;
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
		// Only the key feeds the hash, matching equals. An unsaved instance with no key hashes to
		// 0, and its hash changes once the key is assigned, so add instances to hash-based
		// collections only after persisting them.
		hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tisstrocamensagemeletronica)) {
			return false;
		}
		Tisstrocamensagemeletronica other = (Tisstrocamensagemeletronica) object;
		// Instances match by key alone: objects of this class or a subclass with equal
		// nrsequencial values are equal even if their other fields differ.
		if ((this.nrsequencial == null && other.nrsequencial != null)
				|| (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
			return false;
		}
		return true;
	}

	// Natural order by key: the finders keep the greatest of several matches.
	public int compareTo(Tisstrocamensagemeletronica other) {
		// Long.compareTo orders keys numerically, e.g. keys 7 and 12 give a negative result; both
		// keys must be set before comparing.
		return nrsequencial.compareTo(other.nrsequencial);
	}

	@Override
	public String toString() {
		// Prints only the key, e.g. "...[ nrsequencial=5 ]", or "null" before the key is assigned.
		return "com.welmeren.foundation.radartiss.entity.Tisstrocamensagemeletronica[ nrsequencial=" + nrsequencial + " ]";
	}

}
