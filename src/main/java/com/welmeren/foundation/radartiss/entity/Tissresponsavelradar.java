/*
 * Maps one row of TISSRESPONSAVELRADAR, which holds a name, a role, a phone and an e-mail attached
 * to a single Tissperiodoradar record. This class owns that one-to-one link through the
 * NRSEQPERIODORADAR column, so the link is stored only when setTissperiodoradar is called here.
 * The parent's field for this row is the mapped side and cascades its own operations down to it.
 * The key comes from this entity's own row in ID_GEN, and equality, hashing and ordering use that
 * key alone.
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
 * The key counter lives in the ID_GEN row named TISSRESPONSAVELRADAR_NRSEQUENCIAL, which is the
 * same table Tissperiodoradar uses but a separate row; allocationSize 1 fetches one value per
 * insert.
 */
@Entity
@Table(name = "TISSRESPONSAVELRADAR")
@TableGenerator(name = "SEQ_TISSRESPONSAVELRADAR", 
                 table = "ID_GEN", 
                 pkColumnName = "SEQ_NAME", 
                 valueColumnName = "SEQ_COUNT",
                 pkColumnValue="TISSRESPONSAVELRADAR_NRSEQUENCIAL", allocationSize = 1)

@XmlRootElement
@NamedQueries({
    // Each finder compares one field by equality; findByNrseqperiodoradar compares the linked
    // entity, so its :tissperiodoradar parameter must be a Tissperiodoradar instance rather than a
    // number.
    @NamedQuery(name = "Tissresponsavelradar.findAll", query = "SELECT t FROM Tissresponsavelradar t"),
    @NamedQuery(name = "Tissresponsavelradar.findByNrseqperiodoradar", query = "SELECT t FROM Tissresponsavelradar t WHERE t.tissperiodoradar = :tissperiodoradar"),
    @NamedQuery(name = "Tissresponsavelradar.findByNoresponsavel", query = "SELECT t FROM Tissresponsavelradar t WHERE t.noresponsavel = :noresponsavel"),
    @NamedQuery(name = "Tissresponsavelradar.findByNocargo", query = "SELECT t FROM Tissresponsavelradar t WHERE t.nocargo = :nocargo"),
    @NamedQuery(name = "Tissresponsavelradar.findByNrtelefone", query = "SELECT t FROM Tissresponsavelradar t WHERE t.nrtelefone = :nrtelefone"),
    @NamedQuery(name = "Tissresponsavelradar.findByTxemail", query = "SELECT t FROM Tissresponsavelradar t WHERE t.txemail = :txemail")
})
public class Tissresponsavelradar implements Serializable, Comparable<Tissresponsavelradar> {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSRESPONSAVELRADAR")
    @Basic(optional = false)
    @NotNull
    @Column(name = "NRSEQUENCIAL")
    private Long nrsequencial;
    // These limits of 60, 40, 15 and 40 characters are Bean Validation constraints, checked when a
    // validator runs; null passes each of them.
    @Size(max = 60)
    @Column(name = "NORESPONSAVEL")
    private String noresponsavel;
    @Size(max = 40)
    @Column(name = "NOCARGO")
    private String nocargo;
    @Size(max = 15)
    @Column(name = "NRTELEFONE")
    private String nrtelefone;
    @Size(max = 40)
    @Column(name = "TXEMAIL")
    private String txemail;
    // Owning side of the link: the foreign key in NRSEQPERIODORADAR is written from this field.
    @OneToOne()
    @JoinColumn(name = "NRSEQPERIODORADAR")
    private Tissperiodoradar tissperiodoradar;

    public Tissresponsavelradar() {
    }

    public Tissresponsavelradar(Long nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public Long getNrsequencial() {
        return nrsequencial;
    }

    public void setNrsequencial(Long nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public String getNoresponsavel() {
        return noresponsavel;
    }

    public void setNoresponsavel(String noresponsavel) {
        this.noresponsavel = noresponsavel;
    }

    public String getNocargo() {
        return nocargo;
    }

    public void setNocargo(String nocargo) {
        this.nocargo = nocargo;
    }

    public String getNrtelefone() {
        return nrtelefone;
    }

    public void setNrtelefone(String nrtelefone) {
        this.nrtelefone = nrtelefone;
    }

    public String getTxemail() {
        return txemail;
    }

    public void setTxemail(String txemail) {
        this.txemail = txemail;
    }

    // XmlTransient drops the back reference from the XML form; because the parent's getter for
    // this object is not transient, marshalling a parent writes this child without looping back to
    // the parent.
    @XmlTransient
    public Tissperiodoradar getTissperiodoradar() {
        return tissperiodoradar;
    }

    public void setTissperiodoradar(Tissperiodoradar tissperiodoradar) {
        this.tissperiodoradar = tissperiodoradar;
    }

    // The hash follows the key only, and is 0 for a null key, matching equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tissresponsavelradar)) {
            return false;
        }
        Tissresponsavelradar other = (Tissresponsavelradar) object;
        if ((this.nrsequencial == null && other.nrsequencial != null) || (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
            return false;
        }
        return true;
    }

    // Natural order by key: the finders keep the greatest of several matches.
    public int compareTo(Tissresponsavelradar other) {
        // Throws NullPointerException when either key is null, since it calls compareTo on the
        // Long keys directly.
        return nrsequencial.compareTo(other.nrsequencial);
    }

    @Override
    public String toString() {
        return "com.welmeren.foundation.radartiss.entity.Tissresponsavelradar[ nrsequencial=" + nrsequencial + " ]";
    }
    
}
