/*
 * JPA and JAXB entity recording, for one radar period, which documents an operator handles on
 * paper. It holds a free-text list of up to 500 characters, the name of the document used and five
 * one-character access flags. It links one-to-one to a Tissperiodoradar through NRSEQPERIODORADAR
 * and is keyed by a number from the shared ID_GEN table. Named queries find rows by period,
 * document list or document name, and none filters on the flags.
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
 * Registros dos documentos tramitados em papel das operadoras, vinculados a
 * um {@link Tissperiodoradar}.
 *
 */
@Entity
@Table(name = "TISSDOCSTRAMITADOSEMPAPEL")
@TableGenerator(
    name="SEQ_TISSDOCSTRAMITADOSEMPAPEL", 
    allocationSize=1,  
    table="ID_GEN",  
    pkColumnName = "SEQ_NAME",
    pkColumnValue = "TISSDOCSTRAMITADOSEMPAPEL_NRSEQUENCIAL", 
    valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
  // Each finder compares one column with =, and the period finder takes a Tissperiodoradar
  // instance.
  @NamedQuery(name = "Tissdocstramitadosempapel.findAll", query = "SELECT t FROM Tissdocstramitadosempapel t"),
  @NamedQuery(name = "Tissdocstramitadosempapel.findByNrseqperiodoradar", query = "SELECT t FROM Tissdocstramitadosempapel t WHERE t.tissperiodoradar = :tissperiodoradar"),
  @NamedQuery(name = "Tissdocstramitadosempapel.findByTxrelacaodocs", query = "SELECT t FROM Tissdocstramitadosempapel t WHERE t.txrelacaodocs = :txrelacaodocs"),
  @NamedQuery(name = "Tissdocstramitadosempapel.findByNodocutilizado", query = "SELECT t FROM Tissdocstramitadosempapel t WHERE t.nodocutilizado = :nodocutilizado")})
public class Tissdocstramitadosempapel implements Serializable, Comparable<Tissdocstramitadosempapel> {

  private static final long serialVersionUID = 1L;
  // Key drawn from the ID_GEN row TISSDOCSTRAMITADOSEMPAPEL_NRSEQUENCIAL; allocationSize 1 means
  // one read-and-increment per insert.
  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSDOCSTRAMITADOSEMPAPEL")
  @Basic(optional = false)
  @NotNull
  @Column(name = "NRSEQUENCIAL")
  private Long nrsequencial;
  // Up to 500 characters. findByTxrelacaodocs matches the whole text exactly, not a substring.
  @Size(max = 500)
  @Column(name = "TXRELACAODOCS")
  private String txrelacaodocs;
  @Size(max = 20)
  @Column(name = "NODOCUTILIZADO")
  private String nodocutilizado;
  // This and the next four columns are one-character flags. Only their length is validated, not
  // which values are allowed.
  @Size(max = 1)
  @Column(name = "AODISPACESSOBENEF")
  private String aodispacessobenef;
  @Size(max = 1)
  @Column(name = "AOACESSOCAD")
  private String aoacessocad;
  @Size(max = 1)
  @Column(name = "AOACESSOREDEPREST")
  private String aoacessoredeprest;
  @Size(max = 1)
  @Column(name = "AOACESSOUTILSERVICO")
  private String aoacessoutilservico;
  @Size(max = 1)
  @Column(name = "AOACESSOOUTRDADOS")
  private String aoacessooutrdados;
  // No referencedColumnName is given, so JPA joins NRSEQPERIODORADAR to the primary key of
  // Tissperiodoradar. The period query binds the entity itself.
  @OneToOne
  @JoinColumn(name = "NRSEQPERIODORADAR")
  private Tissperiodoradar tissperiodoradar;

  // No-argument constructor that JPA needs to build instances when loading rows.
  public Tissdocstramitadosempapel() {
  }

  // Sets only the key; every other column stays null.
  public Tissdocstramitadosempapel(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public Long getNrsequencial() {
    return nrsequencial;
  }

  public void setNrsequencial(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public String getTxrelacaodocs() {
    return txrelacaodocs;
  }

  public void setTxrelacaodocs(String txrelacaodocs) {
    this.txrelacaodocs = txrelacaodocs;
  }

  public String getNodocutilizado() {
    return nodocutilizado;
  }

  public void setNodocutilizado(String nodocutilizado) {
    this.nodocutilizado = nodocutilizado;
  }

  public String getAodispacessobenef() {
    return aodispacessobenef;
  }

  public void setAodispacessobenef(String aodispacessobenef) {
    this.aodispacessobenef = aodispacessobenef;
  }

  public String getAoacessocad() {
    return aoacessocad;
  }

  public void setAoacessocad(String aoacessocad) {
    this.aoacessocad = aoacessocad;
  }

  public String getAoacessoredeprest() {
    return aoacessoredeprest;
  }

  public void setAoacessoredeprest(String aoacessoredeprest) {
    this.aoacessoredeprest = aoacessoredeprest;
  }

  public String getAoacessoutilservico() {
    return aoacessoutilservico;
  }

  public void setAoacessoutilservico(String aoacessoutilservico) {
    this.aoacessoutilservico = aoacessoutilservico;
  }

  public String getAoacessooutrdados() {
    return aoacessooutrdados;
  }

  public void setAoacessooutrdados(String aoacessooutrdados) {
    this.aoacessooutrdados = aoacessooutrdados;
  }

  // @XmlTransient drops the period from the XML form.
  @XmlTransient
  public Tissperiodoradar getTissperiodoradar() {
    return tissperiodoradar;
  }

  public void setTissperiodoradar(Tissperiodoradar tissperiodoradar) {
    this.tissperiodoradar = tissperiodoradar;
  }

  @Override
  public int hashCode() {
    // Hashes the key only, so every unsaved instance gets 0.
    int hash = 0;
    hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
    return hash;
  }

  // Compares keys only, so two unsaved instances with different flags are still equal.
  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof Tissdocstramitadosempapel)) {
      return false;
    }
    Tissdocstramitadosempapel other = (Tissdocstramitadosempapel) object;
    if ((this.nrsequencial == null && other.nrsequencial != null) || (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
      return false;
    }
    return true;
  }

  // Natural order by key: the finders keep the greatest of several matches.
  public int compareTo(Tissdocstramitadosempapel other) {
    // Keys are ordered as numbers, so 9 comes before 10. A null key on either side throws
    // NullPointerException.
    return nrsequencial.compareTo(other.nrsequencial);
  }

  @Override
  public String toString() {
    // Shows only the key, so an unsaved instance prints nrsequencial=null.
    return "com.welmeren.foundation.radartiss.entity.Tissdocstramitadosempapel[ nrsequencial=" + nrsequencial + " ]";
  }

}
