/*
 * JPA and JAXB entity for one connectivity entry of an operator in a radar period, holding an
 * access-form code, a deployment flag and a provider count. Many entries can point at the same
 * Tissperiodoradar. findByCdformaacessoAndNrPeriodo narrows the results to one access form within
 * one period. The key comes from the shared ID_GEN table, and equality, hashing and ordering use
 * that key alone.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Registros dos tipos de conectividade das operadoras por período do radar.
 * A forma de acesso fica em cdformaacesso, já que a tabela possui como
 * identificador NrSequencial.
 *
 */
@Entity
@Table(name = "TISSCONECTIVIDADE")
@TableGenerator(
    name="SEQ_TISSCONECTIVIDADE", 
    allocationSize=1,  
    table="ID_GEN",  
    pkColumnName = "SEQ_NAME",
    pkColumnValue = "TISSCONECTIVIDADE_NRSEQUENCIAL", 
    valueColumnName = "SEQ_COUNT")
@XmlRootElement
@NamedQueries({
  // Every finder compares one or two columns with =, and none sorts its results.
  @NamedQuery(name = "Tissconectividade.findAll", query = "SELECT t FROM Tissconectividade t"),
  @NamedQuery(name = "Tissconectividade.findByNrsequencial", query = "SELECT t FROM Tissconectividade t WHERE t.nrsequencial = :nrsequencial"),
  @NamedQuery(name = "Tissconectividade.findByCdformaacesso", query = "SELECT t FROM Tissconectividade t WHERE t.cdformaacesso = :cdformaacesso"),
  @NamedQuery(name = "Tissconectividade.findByAoimplantado", query = "SELECT t FROM Tissconectividade t WHERE t.aoimplantado = :aoimplantado"),
  @NamedQuery(name = "Tissconectividade.findByQtprestadores", query = "SELECT t FROM Tissconectividade t WHERE t.qtprestadores = :qtprestadores"),
  @NamedQuery(name = "Tissconectividade.findByNrSeqPeriodoRadar", query = "SELECT t FROM Tissconectividade t WHERE t.nrseqperiodoradar = :nrseqperiodoradar")  ,
  @NamedQuery(name = "Tissconectividade.findByCdformaacessoAndNrPeriodo", query = "SELECT t FROM Tissconectividade t WHERE t.cdformaacesso = :cdformaacesso and t.nrseqperiodoradar = :nrseqperiodoradar")})
public class Tissconectividade implements Serializable, Comparable<Tissconectividade> {

  private static final long serialVersionUID = 1L;
  // Fed by the ID_GEN row TISSCONECTIVIDADE_NRSEQUENCIAL; with allocationSize 1, each insert reads
  // and increments SEQ_COUNT once.
  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TISSCONECTIVIDADE")
  @Basic(optional = false)
  @NotNull
  @Column(name = "NRSEQUENCIAL")
  private Long nrsequencial;
  // @Size(max = 1) limits the code to one character. findByCdformaacesso and the combined query
  // match it exactly.
  @Size(max = 1)
  @Column(name = "CDFORMAACESSO")
  private String cdformaacesso;
  // One-character flag; only its length is checked.
  @Size(max = 1)
  @Column(name = "AOIMPLANTADO")
  private String aoimplantado;
  @Column(name = "QTPRESTADORES")
  private BigInteger qtprestadores;
  // Many-to-one: the NRSEQPERIODORADAR column points at the period's key, and the queries bind a
  // Tissperiodoradar entity to :nrseqperiodoradar. Despite its name, the field holds the entity,
  // not a number.
  @ManyToOne
  @JoinColumn(name = "NRSEQPERIODORADAR")
  private Tissperiodoradar nrseqperiodoradar;

  public Tissconectividade() {
  }

  // Sets only the key and leaves every other column null.
  public Tissconectividade(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public Long getNrsequencial() {
    return nrsequencial;
  }

  public void setNrsequencial(Long nrsequencial) {
    this.nrsequencial = nrsequencial;
  }

  public String getCdformaacesso() {
    return cdformaacesso;
  }

  public void setCdformaacesso(String cdformaacesso) {
    this.cdformaacesso = cdformaacesso;
  }

  public String getAoimplantado() {
    return aoimplantado;
  }

  public void setAoimplantado(String aoimplantado) {
    this.aoimplantado = aoimplantado;
  }

  public BigInteger getQtprestadores() {
    return qtprestadores;
  }

  public void setQtprestadores(BigInteger qtprestadores) {
    this.qtprestadores = qtprestadores;
  }

  // Unlike the certificate and paper-document entities, this getter carries no @XmlTransient.
  public Tissperiodoradar getNrseqperiodoradar() {
    return nrseqperiodoradar;
  }

  public void setNrseqperiodoradar(Tissperiodoradar nrseqperiodoradar) {
    this.nrseqperiodoradar = nrseqperiodoradar;
  }

  @Override
  public int hashCode() {
    // Only the key counts, so unsaved rows all hash to 0.
    int hash = 0;
    hash += (nrsequencial != null ? nrsequencial.hashCode() : 0);
    return hash;
  }

  // Equal when keys are equal or both null, whatever the other columns hold.
  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof Tissconectividade)) {
      return false;
    }
    Tissconectividade other = (Tissconectividade) object;
    if ((this.nrsequencial == null && other.nrsequencial != null) || (this.nrsequencial != null && !this.nrsequencial.equals(other.nrsequencial))) {
      return false;
    }
    return true;
  }

  // Natural order by key: the finders keep the greatest of several matches.
  public int compareTo(Tissconectividade other) {
    // Orders by numeric key and throws NullPointerException when either key is null.
    return nrsequencial.compareTo(other.nrsequencial);
  }

  @Override
  public String toString() {
    return "com.welmeren.foundation.radartiss.entity.Tissconectividade[ nrsequencial=" + nrsequencial + " ]";
  }

}
