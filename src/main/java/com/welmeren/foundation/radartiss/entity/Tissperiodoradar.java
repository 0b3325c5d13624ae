/*
 * Maps one row of TISSPERIODORADAR, a record identified by an operator code and a period number,
 * and serves as the parent that groups the records hung under that period. Its key comes from the
 * shared ID_GEN table, and its named queries fetch rows by key, by operator, by period or by
 * operator plus period. Equality, hashing and ordering all use the key alone. Four one-to-one
 * children point back to it through their own tissperiodoradar field and follow its persist and
 * remove operations, while five one-to-many lists hold further children. When marshalled to XML,
 * the lists are skipped but the one-to-one children are written out.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The table generator reads and raises SEQ_COUNT in the ID_GEN row whose SEQ_NAME is
 * TISSPERIODORADAR_NRSEQUENCIAL; with allocationSize 1, each new row costs one read and update of
 * that counter instead of reserving a block of keys.
 */
@Entity
@Table(name = "TISSPERIODORADAR")
@TableGenerator(name = "SEQ_TISSPERIODORADAR", 
                 table = "ID_GEN", 
                 pkColumnName = "SEQ_NAME", 
                 valueColumnName = "SEQ_COUNT",
                 pkColumnValue="TISSPERIODORADAR_NRSEQUENCIAL", allocationSize = 1)
	
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tissperiodoradar.findAll", query = "SELECT t FROM Tissperiodoradar t"),
    @NamedQuery(name = "Tissperiodoradar.findByNrsequencial", query = "SELECT t FROM Tissperiodoradar t WHERE t.nrsequencial = :nrsequencial"),
    @NamedQuery(name = "Tissperiodoradar.findByCdoperadora", query = "SELECT t FROM Tissperiodoradar t WHERE t.cdoperadora = :cdoperadora"),
    @NamedQuery(name = "Tissperiodoradar.findByNrperiodo", query = "SELECT t FROM Tissperiodoradar t WHERE t.nrperiodo = :nrperiodo"),
    @NamedQuery(name = "Tissperiodoradar.findByCdOperadoraAndNrperiodo", query = "SELECT t FROM Tissperiodoradar t WHERE t.nrperiodo = :nrperiodo and t.cdoperadora = :cdoperadora")
})
public class Tissperiodoradar implements Serializable, Comparable<Tissperiodoradar> {
    private static final long serialVersionUID = 1L;
    // Assigned from the generator above when the entity is persisted; it is the only value that
    // equals, hashCode and compareTo look at.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSPERIODORADAR")
    @Basic(optional = false)
    @NotNull
    @Column(name = "NRSEQUENCIAL")
    private Long nrsequencial;
    // The six-character limit is a Bean Validation constraint, checked only when a validator runs;
    // null passes it.
    @Size(max = 6)
    @Column(name = "CDOPERADORA")
    private String cdoperadora;
    @Column(name = "NRPERIODO")
    private Integer nrperiodo;
    // With neither mappedBy nor a join column, JPA maps each of these lists through a join table
    // by default, and no cascade is declared, so the listed children must be persisted on their
    // own.
    @OneToMany()
    private List<Tissverificacaoelegibilidade> tissverificacaoelegibilidadeCollection;
    @OneToMany()
    private List<Tisseventosgrupoorigem> tisseventosgrupoorigemCollection;
    // mappedBy makes the child's tissperiodoradar field the owner of the link, so the foreign key
    // is written only when that field is set on the child; cascade ALL carries persist, merge and
    // remove from this record down to the child.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "tissperiodoradar")
    private Tisscertificadodigital tisscertificadodigital;
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "tissperiodoradar")
    private Tissinformacoescomplementares tissinformacoescomplementares;
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "tissperiodoradar")
    private Tissdocstramitadosempapel tissdocstramitadossempapel;
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "tissperiodoradar")
    private Tissresponsavelradar tissresponsavelradar;
    @OneToMany()
    private List<Tisstrocamensagemeletronica> tisstrocamensagemeletronicaCollection;
    @OneToMany()
    private List<Tissconectividade> tissconectividadeCollection;
    @OneToMany()
    private List<Tisseventosprestador> tisseventosprestadorCollection;

    public Tissperiodoradar() {
    }

    public Tissperiodoradar(Long nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public Long getNrsequencial() {
        return nrsequencial;
    }

    public void setNrsequencial(Long nrsequencial) {
        this.nrsequencial = nrsequencial;
    }

    public String getCdoperadora() {
        return cdoperadora;
    }

    public void setCdoperadora(String cdoperadora) {
        this.cdoperadora = cdoperadora;
    }

    public Integer getNrperiodo() {
        return nrperiodo;
    }

    public void setNrperiodo(Integer nrperiodo) {
        this.nrperiodo = nrperiodo;
    }

    // XmlTransient keeps each child list out of the XML form; note that the getter exposes the
    // list as a Collection while the setter takes a List.
    @XmlTransient
    public Collection<Tissverificacaoelegibilidade> getTissverificacaoelegibilidadeCollection() {
        return tissverificacaoelegibilidadeCollection;
    }

    public void setTissverificacaoelegibilidadeCollection(List<Tissverificacaoelegibilidade> tissverificacaoelegibilidadeCollection) {
        this.tissverificacaoelegibilidadeCollection = tissverificacaoelegibilidadeCollection;
    }

    @XmlTransient
    public Collection<Tisseventosgrupoorigem> getTisseventosgrupoorigemCollection() {
        return tisseventosgrupoorigemCollection;
    }

    public void setTisseventosgrupoorigemCollection(List<Tisseventosgrupoorigem> tisseventosgrupoorigemCollection) {
        this.tisseventosgrupoorigemCollection = tisseventosgrupoorigemCollection;
    }

    // Not marked XmlTransient, so marshalling this record also writes this child.
    public Tisscertificadodigital getTisscertificadodigital() {
        return tisscertificadodigital;
    }

    public void setTisscertificadodigital(Tisscertificadodigital tisscertificadodigital) {
        this.tisscertificadodigital = tisscertificadodigital;
    }

    public Tissinformacoescomplementares getTissinformacoescomplementares() {
        return tissinformacoescomplementares;
    }

    public void setTissinformacoescomplementares(Tissinformacoescomplementares tissinformacoescomplementares) {
        this.tissinformacoescomplementares = tissinformacoescomplementares;
    }

    public Tissdocstramitadosempapel getTissdocstramitadossempapel() {
        return tissdocstramitadossempapel;
    }

    public void setTissdocstramitadossempapel(Tissdocstramitadosempapel tissdocstramitadossempapel) {
        this.tissdocstramitadossempapel = tissdocstramitadossempapel;
    }

    public Tissresponsavelradar getTissresponsavelradar() {
        return tissresponsavelradar;
    }

    public void setTissresponsavelradar(Tissresponsavelradar tissresponsavelradar) {
        this.tissresponsavelradar = tissresponsavelradar;
    }

    @XmlTransient
    public Collection<Tisstrocamensagemeletronica> getTisstrocamensagemeletronicaCollection() {
        return tisstrocamensagemeletronicaCollection;
    }

    public void setTisstrocamensagemeletronicaCollection(List<Tisstrocamensagemeletronica> tisstrocamensagemeletronicaCollection) {
        this.tisstrocamensagemeletronicaCollection = tisstrocamensagemeletronicaCollection;
    }

    @XmlTransient
    public Collection<Tissconectividade> getTissconectividadeCollection() {
        return tissconectividadeCollection;
    }

    public void setTissconectividadeCollection(List<Tissconectividade> tissconectividadeCollection) {
        this.tissconectividadeCollection = tissconectividadeCollection;
    }

    @XmlTransient
    public Collection<Tisseventosprestador> getTisseventosprestadorCollection() {
        return tisseventosprestadorCollection;
    }

    public void setTisseventosprestadorCollection(List<Tisseventosprestador> tisseventosprestadorCollection) {
        this.tisseventosprestadorCollection = tisseventosprestadorCollection;
    }

    // The hash is the key's hash, or 0 when the key is null, which keeps it consistent with equals
    // comparing keys only.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
        return hash;
    }

    // Records match when both keys are null or both keys are equal; every other field, including
    // the children, is ignored.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tissperiodoradar)) {
            return false;
        }
        Tissperiodoradar other = (Tissperiodoradar) object;
        if ((this.nrsequencial == null && other.nrsequencial != null) || (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
            return false;
        }
        return true;
    }

    // Natural order by key: the finders keep the greatest of several matches.
    public int compareTo(Tissperiodoradar other) {
        // Both keys must be non-null, because a null key on either side throws
        // NullPointerException; for keys 7 and 12 the result is negative, so 12 sorts last.
        return nrsequencial.compareTo(other.nrsequencial);
    }

    // Prints only the full class name and the key, for example ending in "[ nrsequencial=5 ]", so
    // it never walks the child lists.
    @Override
    public String toString() {
        return "com.welmeren.foundation.radartiss.entity.Tissperiodoradar[ nrsequencial=" + nrsequencial + " ]";
    }
    
}
