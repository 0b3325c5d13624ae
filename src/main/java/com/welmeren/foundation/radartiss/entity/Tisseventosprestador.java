/*
 * Maps one row of TISSEVENTOSPRESTADOR: identification type and code, a seven-character city code,
 * a guide type, two groups of guide count, item count and value, a version string, and a link to a
 * Tissperiodoradar row. The named queries read rows by single columns or by period, and one
 * removes every row of a period in bulk. equals, hashCode and compareTo use only the generated
 * key, so they behave as intended only after the row is persisted.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * Keys come from the ID_GEN row named TISSEVENTOSPRESTADOR_NRSEQUENCIAL, with SEQ_COUNT as the
 * counter. allocationSize 1 means each insert takes exactly one value and nothing is cached.
 */
@Entity
@Table(name = "TISSEVENTOSPRESTADOR")
@TableGenerator(name = "SEQ_TISSEVENTOSPRESTADOR", allocationSize = 1, table = "ID_GEN", pkColumnName = "SEQ_NAME", pkColumnValue = "TISSEVENTOSPRESTADOR_NRSEQUENCIAL", valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
    // Finder parameters must match the field types: Long for the key, BigInteger for counts,
    // BigDecimal for values, and a Tissperiodoradar entity for the period. deleteByNrPeriodo is a
    // bulk JPQL delete, run with executeUpdate inside a transaction. It goes straight to the
    // database, so instances already loaded in the persistence context stay there unchanged, and
    // no entity callbacks fire.
    @NamedQuery(name = "Tisseventosprestador.findAll", query = "SELECT t FROM Tisseventosprestador t")
    , @NamedQuery(name = "Tisseventosprestador.findByNrsequencial", query = "SELECT t FROM Tisseventosprestador t WHERE t.nrsequencial = :nrsequencial")
    , @NamedQuery(name = "Tisseventosprestador.findByTpidentificacao", query = "SELECT t FROM Tisseventosprestador t WHERE t.tpidentificacao = :tpidentificacao")
    , @NamedQuery(name = "Tisseventosprestador.findByCdidentificacao", query = "SELECT t FROM Tisseventosprestador t WHERE t.cdidentificacao = :cdidentificacao")
    , @NamedQuery(name = "Tisseventosprestador.findByCdcidadeibge", query = "SELECT t FROM Tisseventosprestador t WHERE t.cdcidadeibge = :cdcidadeibge")
    , @NamedQuery(name = "Tisseventosprestador.findByTpguia", query = "SELECT t FROM Tisseventosprestador t WHERE t.tpguia = :tpguia")
    , @NamedQuery(name = "Tisseventosprestador.findByQtguiastiss", query = "SELECT t FROM Tisseventosprestador t WHERE t.qtguiastiss = :qtguiastiss")
    , @NamedQuery(name = "Tisseventosprestador.findByQtitenstiss", query = "SELECT t FROM Tisseventosprestador t WHERE t.qtitenstiss = :qtitenstiss")
    , @NamedQuery(name = "Tisseventosprestador.findByVltotaltiss", query = "SELECT t FROM Tisseventosprestador t WHERE t.vltotaltiss = :vltotaltiss")
    , @NamedQuery(name = "Tisseventosprestador.findByQttotalguias", query = "SELECT t FROM Tisseventosprestador t WHERE t.qttotalguias = :qttotalguias")
    , @NamedQuery(name = "Tisseventosprestador.findByQttotalitens", query = "SELECT t FROM Tisseventosprestador t WHERE t.qttotalitens = :qttotalitens")
    , @NamedQuery(name = "Tisseventosprestador.findByVltotalguias", query = "SELECT t FROM Tisseventosprestador t WHERE t.vltotalguias = :vltotalguias")
    , @NamedQuery(name = "Tisseventosprestador.findByNrversaotiss", query = "SELECT t FROM Tisseventosprestador t WHERE t.nrversaotiss = :nrversaotiss")
    , @NamedQuery(name = "Tisseventosprestador.deleteByNrPeriodo", query = "DELETE FROM Tisseventosprestador t WHERE t.nrseqperiodoradar = :nrseqperiodoradar")
    , @NamedQuery(name = "Tisseventosprestador.findByNrPeriodo", query = "SELECT t FROM Tisseventosprestador t WHERE t.nrseqperiodoradar = :nrseqperiodoradar")})
public class Tisseventosprestador implements Serializable, Comparable<Tisseventosprestador> {

	private static final long serialVersionUID = 1L;
	// Null until the provider inserts the row and assigns the next generator value.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSEVENTOSPRESTADOR")
	@Basic(optional = false)
	@NotNull
	@Column(name = "NRSEQUENCIAL")
	private Long nrsequencial;
	// One character at most; validation lets null through.
	@Size(max = 1)
	@Column(name = "TPIDENTIFICACAO")
	private String tpidentificacao;
	// Up to 14 characters. When validation is active, a longer value fails before the insert.
	@Size(max = 14)
	@Column(name = "CDIDENTIFICACAO")
	private String cdidentificacao;
	// Kept as text of at most seven characters, so any leading zeros stay as given.
	@Size(max = 7)
	@Column(name = "CDCIDADEIBGE")
	private String cdcidadeibge;
	// Limited to a single character, null allowed.
	@Size(max = 1)
	@Column(name = "TPGUIA")
	private String tpguia;
	// Counts use BigInteger and amounts use BigDecimal, and none is @NotNull. Totals built from
	// them must handle null and use add rather than +.
	@Column(name = "QTGUIASTISS")
	private BigInteger qtguiastiss;
	@Column(name = "QTITENSTISS")
	private BigInteger qtitenstiss;
	@Column(name = "VLTOTALTISS")
	private BigDecimal vltotaltiss;
	@Column(name = "QTTOTALGUIAS")
	private BigInteger qttotalguias;
	@Column(name = "QTTOTALITENS")
	private BigInteger qttotalitens;
	@Column(name = "VLTOTALGUIAS")
	private BigDecimal vltotalguias;
	// Version text of at most five characters.
	@Size(max = 5)
	@Column(name = "NRVERSAOTISS")
	private String nrversaotiss;
	// Many rows can point at one period through NRSEQPERIODORADAR. As a many-to-one it loads
	// eagerly by default.
	@ManyToOne
	@JoinColumn(name = "NRSEQPERIODORADAR")
	private Tissperiodoradar nrseqperiodoradar;

	public Tisseventosprestador() {
	}

	// Sets only the key, leaving every other field null.
	public Tisseventosprestador(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public Long getNrsequencial() {
		return nrsequencial;
	}

	public void setNrsequencial(Long nrsequencial) {
		this.nrsequencial = nrsequencial;
	}

	public String getTpidentificacao() {
		return tpidentificacao;
	}

	public void setTpidentificacao(String tpidentificacao) {
		this.tpidentificacao = tpidentificacao;
	}

	public String getCdidentificacao() {
		return cdidentificacao;
	}

	public void setCdidentificacao(String cdidentificacao) {
		this.cdidentificacao = cdidentificacao;
	}

	public String getCdcidadeibge() {
		return cdcidadeibge;
	}

	public void setCdcidadeibge(String cdcidadeibge) {
		this.cdcidadeibge = cdcidadeibge;
	}

	public String getTpguia() {
		return tpguia;
	}

	public void setTpguia(String tpguia) {
		this.tpguia = tpguia;
	}

	public BigInteger getQtguiastiss() {
		return qtguiastiss;
	}

	public void setQtguiastiss(BigInteger qtguiastiss) {
		this.qtguiastiss = qtguiastiss;
	}

	public BigInteger getQtitenstiss() {
		return qtitenstiss;
	}

	public void setQtitenstiss(BigInteger qtitenstiss) {
		this.qtitenstiss = qtitenstiss;
	}

	public BigDecimal getVltotaltiss() {
		return vltotaltiss;
	}

	public void setVltotaltiss(BigDecimal vltotaltiss) {
		this.vltotaltiss = vltotaltiss;
	}

	public BigInteger getQttotalguias() {
		return qttotalguias;
	}

	public void setQttotalguias(BigInteger qttotalguias) {
		this.qttotalguias = qttotalguias;
	}

	public BigInteger getQttotalitens() {
		return qttotalitens;
	}

	public void setQttotalitens(BigInteger qttotalitens) {
		this.qttotalitens = qttotalitens;
	}

	public BigDecimal getVltotalguias() {
		return vltotalguias;
	}

	public void setVltotalguias(BigDecimal vltotalguias) {
		this.vltotalguias = vltotalguias;
	}

	public String getNrversaotiss() {
		return nrversaotiss;
	}

	public void setNrversaotiss(String nrversaotiss) {
		this.nrversaotiss = nrversaotiss;
	}

	public Tissperiodoradar getNrseqperiodoradar() {
		return nrseqperiodoradar;
	}

	public void setNrseqperiodoradar(Tissperiodoradar nrseqperiodoradar) {
		this.nrseqperiodoradar = nrseqperiodoradar;
	}

	@Override
	public int hashCode() {
		// Key's hash, or 0 when unset, so it agrees with equals: key 12 hashes to 12.
		int hash = 0;
		hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Tisseventosprestador)) {
			return false;
		}
		// Only the keys are compared, so rows with key 12 but different totals are equal.
		Tisseventosprestador other = (Tisseventosprestador) object;
		if ((this.nrsequencial == null && other.nrsequencial != null)
				|| (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
			return false;
		}
		return true;
	}

	// Natural order by key: the finders keep the greatest of several matches.
	public int compareTo(Tisseventosprestador other) {
		// A null key on either side throws NullPointerException. Otherwise the order is numeric,
		// so key 9 comes before key 15.
		return nrsequencial.compareTo(other.nrsequencial);
	}

	@Override
	public String toString() {
		// Shows only the class name and the key, e.g. ending in [ nrsequencial=12 ]. An unsaved
		// row prints null there.
		return "com.welmeren.foundation.radartiss.entity.Tisseventosprestador[ nrsequencial=" + nrsequencial + " ]";
	}

}
