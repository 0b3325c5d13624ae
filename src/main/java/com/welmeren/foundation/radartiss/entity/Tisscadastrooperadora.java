/*
 * JPA and JAXB entity for an operator record. It is keyed by a code of one to six characters and
 * holds an optional name and a CNPJ stored as bare digits. Named queries select by each column.
 * getMaskedCnpj and setMaskedCnpj convert between the stored digits and the punctuated form.
 * Identity, hashing and ordering rest on cdoperadora alone.
 */
package com.welmeren.foundation.radartiss.entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cadastro das operadoras: código, nome e CNPJ.
 *
 */
@Entity
@Table(name = "TISSCADASTROOPERADORA")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tisscadastrooperadora.findAll", query = "SELECT t FROM Tisscadastrooperadora t"),
    @NamedQuery(name = "Tisscadastrooperadora.findByCdoperadora", query = "SELECT t FROM Tisscadastrooperadora t WHERE t.cdoperadora = :cdoperadora"),
    @NamedQuery(name = "Tisscadastrooperadora.findByNooperadora", query = "SELECT t FROM Tisscadastrooperadora t WHERE t.nooperadora = :nooperadora"),
    @NamedQuery(name = "Tisscadastrooperadora.findByNrcnpj", query = "SELECT t FROM Tisscadastrooperadora t WHERE t.nrcnpj = :nrcnpj")})
public class Tisscadastrooperadora implements Serializable, Comparable<Tisscadastrooperadora> {

  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @NotNull
  @Size(min = 1, max = 6)
  @Column(name = "CDOPERADORA")
  private String cdoperadora;
  @Size(max = 60)
  @Column(name = "NOOPERADORA")
  private String nooperadora;
  @Size(max = 14)
  @Column(name = "NRCNPJ")
  private String nrcnpj;

  public Tisscadastrooperadora() {
  }

  public Tisscadastrooperadora(String cdoperadora) {
    this.cdoperadora = cdoperadora;
  }

  public String getCdoperadora() {
    return cdoperadora;
  }

  public void setCdoperadora(String cdoperadora) {
    this.cdoperadora = cdoperadora;
  }

  public String getNooperadora() {
    return nooperadora;
  }

  public void setNooperadora(String nooperadora) {
    this.nooperadora = nooperadora;
  }

  public String getNrcnpj() {
    return nrcnpj;
  }

  public void setNrcnpj(String nrcnpj) {
    this.nrcnpj = nrcnpj;
  }

  // Builds the mask piece by piece from whatever digits exist. "11222333000144" becomes
  // "11.222.333/0001-44". A 9-character value stops at "11.222.333/". A null or one-character
  // value gives an empty string.
  public String getMaskedCnpj() {
    String ret = "";
    if (nrcnpj != null) {
      if (nrcnpj.length() >= 2) {
        ret += nrcnpj.substring(0, 2) + ".";
      }
      if (nrcnpj.length() >= 5) {
        ret += nrcnpj.substring(2, 5) + ".";
      }
      if (nrcnpj.length() >= 8) {
        ret += nrcnpj.substring(5, 8) + "/";
      }
      if (nrcnpj.length() >= 12) {
        ret += nrcnpj.substring(8, 12) + "-";
      }
      if (nrcnpj.length() >= 14) {
        ret += nrcnpj.substring(12, 14);
      }
    }
    return ret;
  }

  // Reverses getMaskedCnpj by removing every dot, hyphen and slash, so "11.222.333/0001-44" is
  // stored as "11222333000144". Other characters are kept, and a null argument throws
  // NullPointerException.
  public void setMaskedCnpj(String nrcnpj) {
    this.nrcnpj = nrcnpj.replace(".", "").replace("-", "").replace("/", "");
  }

  // Hashes only the code, so every instance without a code hashes to 0.
  @Override
  public int hashCode() {
    int hash = 0;
    hash += (cdoperadora != null ? cdoperadora.hashCode() : 0);
    return hash;
  }

  // Two instances are equal when their codes are equal or both null. The name and CNPJ are
  // ignored.
  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof Tisscadastrooperadora)) {
      return false;
    }
    Tisscadastrooperadora other = (Tisscadastrooperadora) object;
    if ((this.cdoperadora == null && other.cdoperadora != null) || (this.cdoperadora != null && !this.cdoperadora.equals(other.cdoperadora))) {
      return false;
    }
    return true;
  }

  // Natural order by key: the finders keep the greatest of several matches.
  public int compareTo(Tisscadastrooperadora other) {
    // Compares codes as strings, character by character, so "10" sorts before "9". A null code on
    // either side throws NullPointerException.
    return cdoperadora.compareTo(other.cdoperadora);
  }

  @Override
  public String toString() {
    return "com.welmeren.foundation.radartiss.entity.Tisscadastrooperadora[ cdoperadora=" + cdoperadora + " ]";
  }

}
