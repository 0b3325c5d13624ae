/*
 * JPA and JAXB entity for an operator's digital-certificate record, tied one-to-one to a
 * Tissperiodoradar row. Its Long key comes from the shared ID_GEN table. Named queries look rows
 * up by period, flag, name or provider count. Equality, hashing and ordering rest on the generated
 * key alone, so an instance not yet persisted has no identity of its own.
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
 * Registros de certificado digital das operadoras, vinculados a um
 * {@link Tissperiodoradar}.
 */
@Entity
@Table(name = "TISSCERTIFICADODIGITAL")
@TableGenerator(
    name="SEQ_TISSCERTIFICADODIGITAL", 
    allocationSize=1,  
    table="ID_GEN",  
    pkColumnName = "SEQ_NAME",
    pkColumnValue = "TISSCERTIFICADODIGITAL_NRSEQUENCIAL", 
    valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
  @NamedQuery(name = "Tisscertificadodigital.findAll", query = "SELECT t FROM Tisscertificadodigital t"),
  @NamedQuery(name = "Tisscertificadodigital.findByNrseqperiodoradar", query = "SELECT t FROM Tisscertificadodigital t WHERE t.tissperiodoradar = :tissperiodoradar"),
  @NamedQuery(name = "Tisscertificadodigital.findByAocertificado", query = "SELECT t FROM Tisscertificadodigital t WHERE t.aocertificado = :aocertificado"),
  @NamedQuery(name = "Tisscertificadodigital.findByNocertificado", query = "SELECT t FROM Tisscertificadodigital t WHERE t.nocertificado = :nocertificado"),
  @NamedQuery(name = "Tisscertificadodigital.findByQtprestadores", query = "SELECT t FROM Tisscertificadodigital t WHERE t.qtprestadores = :qtprestadores")})
public class Tisscertificadodigital implements Serializable, Comparable<Tisscertificadodigital> {

  private static final long serialVersionUID = 1L;
  // Table generator with allocationSize 1: each insert reads and increments SEQ_COUNT in the
  // ID_GEN row named TISSCERTIFICADODIGITAL_NRSEQUENCIAL, so no block of ids is held in memory.
  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSCERTIFICADODIGITAL")
  @Basic(optional = false)
  @NotNull
  @Column(name = "NRSEQUENCIAL")
  private Long nrsequencial;
  // One-character column; the @Size check rejects longer values on validation.
  @Size(max = 1)
  @Column(name = "AOCERTIFICADO")
  private String aocertificado;
  @Size(max = 20)
  @Column(name = "NOCERTIFICADO")
  private String nocertificado;
  // Held as BigInteger, so the count is not bounded by the range of long.
  @Column(name = "QTPRESTADORES")
  private BigInteger qtprestadores;
  // Joins through NRSEQPERIODORADAR to the period's NRSEQUENCIAL column. findByNrseqperiodoradar
  // binds a Tissperiodoradar entity, not a number, to :tissperiodoradar.
  @OneToOne
  @JoinColumn(name = "NRSEQPERIODORADAR", referencedColumnName = "NRSEQUENCIAL")
  private Tissperiodoradar tissperiodoradar;

  public Tisscertificadodigital() {
  }

  public Tisscertificadodigital(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public Long getNrsequencial() {
    return nrsequencial;
  }

  public void setNrsequencial(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public String getAocertificado() {
    return aocertificado;
  }

  public void setAocertificado(String aocertificado) {
    this.aocertificado = aocertificado;
  }

  public String getNocertificado() {
    return nocertificado;
  }

  public void setNocertificado(String nocertificado) {
    this.nocertificado = nocertificado;
  }

  public BigInteger getQtprestadores() {
    return qtprestadores;
  }

  public void setQtprestadores(BigInteger qtprestadores) {
    this.qtprestadores = qtprestadores;
  }

  // @XmlTransient keeps the period out of this entity's XML form, so JAXB does not follow the
  // link.
  @XmlTransient
  public Tissperiodoradar getTissperiodoradar() {
    return tissperiodoradar;
  }

  public void setTissperiodoradar(Tissperiodoradar tissperiodoradar) {
    this.tissperiodoradar = tissperiodoradar;
  }

  @Override
  public int hashCode() {
    // An unsaved instance has a null key and hashes to 0, so all unsaved instances share one
    // bucket.
    int hash = 0;
    hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
    return hash;
  }

  // Equal when keys are equal or both null, so two distinct unsaved instances count as equal.
  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof Tisscertificadodigital)) {
      return false;
    }
    Tisscertificadodigital other = (Tisscertificadodigital) object;
    if ((this.nrsequencial == null && other.nrsequencial != null) || (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
      return false;
    }
    return true;
  }

  // Natural order by key: the finders keep the greatest of several matches.
  public int compareTo(Tisscertificadodigital other) {
    // Keys are ordered as numbers, so 9 comes before 10. A null key throws NullPointerException.
    return nrsequencial.compareTo(other.nrsequencial);
  }

  @Override
  public String toString() {
    return "com.welmeren.foundation.radartiss.entity.Tisscertificadodigital[ nrsequencial=" + nrsequencial + " ]";
  }

}
