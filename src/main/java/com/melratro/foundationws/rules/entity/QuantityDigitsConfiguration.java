/*
 * JPA entity for table WS_QUANTITYDIGITSCONFIGURATION: a named pair of integer limits, maximun and
 * minimun, stored with default values for the same pair and tagged with a version string. Ids come
 * from ID_GEN under key quantitydigits_id in blocks of 150. QuantityDigitsConfigurationEJB lists
 * rows, filters them by version and merges edited rows back.
 */
package com.melratro.foundationws.rules.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "WS_QUANTITYDIGITSCONFIGURATION")
@TableGenerator(allocationSize = 150, name = "SEQ_QUANTITYDIGITSCONFIGURATION", pkColumnName = "SEQ_NAME", pkColumnValue = "quantitydigits_id", table = "ID_GEN", valueColumnName = "SEQ_COUNT")
public class QuantityDigitsConfiguration {

  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_QUANTITYDIGITSCONFIGURATION")
  private Integer id = null;

  /**
   * Nothing in this class or in QuantityDigitsConfigurationEJB checks that this value stays at or
   * above minimun.
   */
  @Column(name = "MAXIMUN")
  private Integer maximun = null;

  @Column(name = "MINIMUN")
  private Integer minimun = null;

  // Default system informed value
  @Column(name = "MAXIMUNDEFAULT")
  private Integer maximunDefault = null;

  // Default system informed value
  @Column(name = "MINIMUNDEFAULT")
  private Integer minimunDefault = null;

  @Column(name = "NAME")
  private String name = null;

  /**
   * Plain text, not a parsed version. findByTissVersion needs an exact match, and findAll sorts on
   * this column as text in descending order, so "3.02.00" comes before "2.02.03".
   */
  @Column(name = "TISSVERSION")
  private String tissVersion = null;

  public QuantityDigitsConfiguration() {
  }

  public Integer getId() {
    return id;
  }

  public void setId( Integer id ) {
    this.id = id;
  }

  public Integer getMaximun() {
    return maximun;
  }

  public void setMaximun( Integer maximun ) {
    this.maximun = maximun;
  }

  public Integer getMinimun() {
    return minimun;
  }

  public void setMinimun( Integer minimun ) {
    this.minimun = minimun;
  }

  public Integer getMaximunDefault() {
    return maximunDefault;
  }

  public void setMaximunDefault( Integer maximunDefault ) {
    this.maximunDefault = maximunDefault;
  }

  public Integer getMinimunDefault() {
    return minimunDefault;
  }

  public void setMinimunDefault( Integer minimunDefault ) {
    this.minimunDefault = minimunDefault;
  }

  public String getName() {
    return name;
  }

  public void setName( String name ) {
    this.name = name;
  }

  public String getTissVersion() {
    return tissVersion;
  }

  public void setTissVersion( String tissVersion ) {
    this.tissVersion = tissVersion;
  }

}
