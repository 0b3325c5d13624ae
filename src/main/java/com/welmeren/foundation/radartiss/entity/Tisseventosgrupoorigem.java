/*
 * Maps one row of TISSEVENTOSGRUPOORIGEM: a one-character group code, four monetary amounts and a
 * link to a Tissperiodoradar row, keyed by a table-generated Long. The named queries fetch rows by
 * a single column, by period, or by group code and period together. Equality, hashing and ordering
 * all rest on the key alone, so they only mean something once the provider has assigned it on
 * persist.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;
import java.math.BigDecimal;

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
 * Keys come from the ID_GEN table. The row whose SEQ_NAME is TISSEVENTOSGRUPOORIGEM_NRSEQUENCIAL
 * holds the counter in SEQ_COUNT. With allocationSize 1, each new row reads and bumps that counter
 * once, and no block of keys is cached.
 */
@Entity
@Table(name = "TISSEVENTOSGRUPOORIGEM")
@TableGenerator(name = "SEQ_TISSEVENTOSGRUPOORIGEM", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "TISSEVENTOSGRUPOORIGEM_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
    // Each finder binds named parameters of the field's own type. The period queries take a
    // Tissperiodoradar instance, not its number. findByCdgrupoeventoAndNrPeriodo needs both
    // parameters set before it runs.
    @NamedQuery(name = "Tisseventosgrupoorigem.findAll", query = "SELECT t FROM Tisseventosgrupoorigem t")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByNrsequencial", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.nrsequencial = :nrsequencial")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByCdgrupoevento", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.cdgrupoevento = :cdgrupoevento")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByVlredecontrcred", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.vlredecontrcred = :vlredecontrcred")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByVlservicoproprio", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.vlservicoproprio = :vlservicoproprio")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByVlreembolsooutros", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.vlreembolsooutros = :vlreembolsooutros")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByVltuss", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.vltuss = :vltuss")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByCdgrupoeventoAndNrPeriodo", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.cdgrupoevento = :cdgrupoevento and t.nrseqperiodoradar = :nrseqperiodoradar")
    , @NamedQuery(name = "Tisseventosgrupoorigem.findByNrPeriodo", query = "SELECT t FROM Tisseventosgrupoorigem t WHERE t.nrseqperiodoradar = :nrseqperiodoradar")})
public class Tisseventosgrupoorigem implements Serializable, Comparable<Tisseventosgrupoorigem> {

	private static final long serialVersionUID = 1L;
	// Null on a new instance until the provider inserts the row and fills it from the generator.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSEVENTOSGRUPOORIGEM")
	@Basic(optional = false)
	@NotNull
	@Column(name = "NRSEQUENCIAL")
	private Long nrsequencial;
	// Bean Validation rejects a code longer than one character; null passes, since @Size ignores
	// null.
	@Size(max = 1)
	@Column(name = "CDGRUPOEVENTO")
	private String cdgrupoevento;
	// None of the four amounts is marked @NotNull, so code reading them must allow for null.
	@Column(name = "VLREDECONTRCRED")
	private BigDecimal vlredecontrcred;
	@Column(name = "VLSERVICOPROPRIO")
	private BigDecimal vlservicoproprio;
	@Column(name = "VLREEMBOLSOOUTROS")
	private BigDecimal vlreembolsooutros;
	@Column(name = "VLTUSS")
	private BigDecimal vltuss;
	// As a many-to-one it loads eagerly by default, so fetching a row also fetches its period.
	// NRSEQPERIODORADAR holds that period's key, and many rows may share it.
	@ManyToOne
	@JoinColumn(name = "NRSEQPERIODORADAR")
	private Tissperiodoradar nrseqperiodoradar;

	public Tisseventosgrupoorigem() {
	}

	// Sets only the key; every other field stays null.
	public Tisseventosgrupoorigem(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public Long getNrsequencial() {
		return nrsequencial;
	}

	public void setNrsequencial(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getCdgrupoevento() {
		return cdgrupoevento;
	}

	public void setCdgrupoevento(String cdgrupoevento) {
		this.cdgrupoevento = cdgrupoevento;
	}

	public BigDecimal getVlredecontrcred() {
		return vlredecontrcred;
	}

	public void setVlredecontrcred(BigDecimal vlredecontrcred) {
		this.vlredecontrcred = vlredecontrcred;
	}

	public BigDecimal getVlservicoproprio() {
		return vlservicoproprio;
	}

	public void setVlservicoproprio(BigDecimal vlservicoproprio) {
		this.vlservicoproprio = vlservicoproprio;
	}

	public BigDecimal getVlreembolsooutros() {
		return vlreembolsooutros;
	}

	public void setVlreembolsooutros(BigDecimal vlreembolsooutros) {
		this.vlreembolsooutros = vlreembolsooutros;
	}

	public BigDecimal getVltuss() {
		return vltuss;
	}

	public void setVltuss(BigDecimal vltuss) {
		this.vltuss = vltuss;
	}

	public Tissperiodoradar getNrseqperiodoradar() {
		return nrseqperiodoradar;
	}

	public void setNrseqperiodoradar(Tissperiodoradar nrseqperiodoradar) {
		this.nrseqperiodoradar = nrseqperiodoradar;
	}

	@Override
	public int hashCode() {
		// Gives the key's hash, or 0 without a key, in step with equals: key 42 hashes to 42.
		int hash = 0;
		hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tisseventosgrupoorigem)) {
			return false;
		}
		// Only the key is compared: two rows with key 7 but different amounts are equal.
		Tisseventosgrupoorigem other = (Tisseventosgrupoorigem) object;
		if ((this.nrsequencial == null && other.nrsequencial != null)
				|| (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
			return false;
		}
		return true;
	}

	// Natural order by key: the finders keep the greatest of several matches.
	public int compareTo(Tisseventosgrupoorigem other) {
		// Both keys must be set, or this throws NullPointerException. Long compares numerically,
		// so key 3 sorts before key 10.
		return nrsequencial.compareTo(other.nrsequencial);
	}

	@Override
	public String toString() {
		return "com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem[ nrsequencial=" + nrsequencial + " ]";
	}
}
