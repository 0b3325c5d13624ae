/*
 * Composite primary key embedded in Tisstabelacodigo, made of a required identifier of 1 to 30
 * characters and a required value of 1 to 5 characters. JPA requires an embedded id to be
 * Serializable and to define equals and hashCode, and here both methods cover the two parts
 * together.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class TisstabelacodigoPK implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "CDIDENTIFICADOR")
    private String cdidentificador;
    
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 5)
    @Column(name = "CDVALOR")
    private String cdvalor;

    public TisstabelacodigoPK() {
    }

    public TisstabelacodigoPK(String cdidentificador, String cdvalor) {
        this.cdidentificador = cdidentificador;
        this.cdvalor = cdvalor;
    }

    public String getCdidentificador() {
        return cdidentificador;
    }

    public void setCdidentificador(String cdidentificador) {
        this.cdidentificador = cdidentificador;
    }

    public String getCdvalor() {
        return cdvalor;
    }

    public void setCdvalor(String cdvalor) {
        this.cdvalor = cdvalor;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of the two string hashes, so swapped pairs such as ("X","Y") and
        // ("Y","X") share a hash; equals still tells them apart.
        int hash = 0;
        hash += (cdidentificador != null ? cdidentificador.hashCode() : 0);
        hash += (cdvalor != null ? cdvalor.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TisstabelacodigoPK)) {
            return false;
        }
        // Each part must match, with null matching only null, so a part missing on both sides
        // still counts as equal.
        TisstabelacodigoPK other = (TisstabelacodigoPK) object;
        if ((this.cdidentificador == null && other.cdidentificador != null) || (this.cdidentificador != null && !this.cdidentificador.equals(other.cdidentificador))) {
            return false;
        }
        if ((this.cdvalor == null && other.cdvalor != null) || (this.cdvalor != null && !this.cdvalor.equals(other.cdvalor))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "com.welmeren.foundation.radartiss.entity.TisstabelacodigoPK[ cdidentificador=" + cdidentificador + ", cdvalor=" + cdvalor + " ]";
    }
    
}
