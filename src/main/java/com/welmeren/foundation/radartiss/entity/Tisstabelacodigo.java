/*
 * Maps TISSTABELACODIGO, a lookup table in which each description is keyed by the pair of an
 * identifier and a value held in the embedded TisstabelacodigoPK. The named queries reach the key
 * parts through the paths tisstabelacodigoPK.cdidentificador and tisstabelacodigoPK.cdvalor.
 * Equality, hashing and ordering all delegate to that pair, never to the description.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "TISSTABELACODIGO")
@XmlRootElement
@NamedQueries({
    // The last finder binds both key parts, so it matches at most one row, because the pair is the
    // primary key.
    @NamedQuery(name = "Tisstabelacodigo.findAll", query = "SELECT t FROM Tisstabelacodigo t"),
    @NamedQuery(name = "Tisstabelacodigo.findByCdidentificador", query = "SELECT t FROM Tisstabelacodigo t WHERE t.tisstabelacodigoPK.cdidentificador = :cdidentificador"),
    @NamedQuery(name = "Tisstabelacodigo.findByCdvalor", query = "SELECT t FROM Tisstabelacodigo t WHERE t.tisstabelacodigoPK.cdvalor = :cdvalor"),
    @NamedQuery(name = "Tisstabelacodigo.findByTxdescricao", query = "SELECT t FROM Tisstabelacodigo t WHERE t.txdescricao = :txdescricao"),
    @NamedQuery(name = "Tisstabelacodigo.findByCdidentificadorAndCdvalor", query = "SELECT t FROM Tisstabelacodigo t WHERE t.tisstabelacodigoPK.cdidentificador = :cdidentificador AND t.tisstabelacodigoPK.cdvalor = :cdvalor")
})
public class Tisstabelacodigo implements Serializable, Comparable<Tisstabelacodigo> {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller must supply both key parts, through the two-string
    // constructor or setTisstabelacodigoPK, before persisting; the description may be null and is
    // limited to 100 characters.
    @EmbeddedId
    protected TisstabelacodigoPK tisstabelacodigoPK;
    @Size(max = 100)
    @Column(name = "TXDESCRICAO")
    private String txdescricao;

    public Tisstabelacodigo() {
    }

    public Tisstabelacodigo(TisstabelacodigoPK tisstabelacodigoPK) {
        this.tisstabelacodigoPK = tisstabelacodigoPK;
    }

    public Tisstabelacodigo(String cdidentificador, String cdvalor) {
        this.tisstabelacodigoPK = new TisstabelacodigoPK(cdidentificador, cdvalor);
    }

    public TisstabelacodigoPK getTisstabelacodigoPK() {
        return tisstabelacodigoPK;
    }

    public void setTisstabelacodigoPK(TisstabelacodigoPK tisstabelacodigoPK) {
        this.tisstabelacodigoPK = tisstabelacodigoPK;
    }

    public String getTxdescricao() {
        return txdescricao;
    }

    public void setTxdescricao(String txdescricao) {
        this.txdescricao = txdescricao;
    }

    // Uses the key object's hash, or 0 when no key is set.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (tisstabelacodigoPK != null ? tisstabelacodigoPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tisstabelacodigo)) {
            return false;
        }
        // Two rows are equal when their keys are equal by TisstabelacodigoPK.equals, or when both
        // keys are null; the description is not compared.
        Tisstabelacodigo other = (Tisstabelacodigo) object;
        if ((this.tisstabelacodigoPK == null && other.tisstabelacodigoPK != null) || (this.tisstabelacodigoPK != null && !this.tisstabelacodigoPK.equals(other.tisstabelacodigoPK))) {
            return false;
        }
        return true;
    }

    // Natural order by key: identifier, then value.
    public int compareTo(Tisstabelacodigo other) {
        // Orders by identifier, then by value, both as plain String comparisons; for example
        // ("A","10") sorts before ("A","2") because '1' precedes '2'. A null key or a null key
        // part throws NullPointerException.
        int c = tisstabelacodigoPK.getCdidentificador().compareTo(other.tisstabelacodigoPK.getCdidentificador());
        return c != 0 ? c : tisstabelacodigoPK.getCdvalor().compareTo(other.tisstabelacodigoPK.getCdvalor());
    }

    @Override
    public String toString() {
        return "com.welmeren.foundation.radartiss.entity.Tisstabelacodigo[ tisstabelacodigoPK=" + tisstabelacodigoPK + " ]";
    }
    
}
