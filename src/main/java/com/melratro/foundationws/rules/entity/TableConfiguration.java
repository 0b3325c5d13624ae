/*
 * JPA entity for table WS_TABLECONFIGURATION, with the same columns as AttendanceType minus the
 * provider link: a code, a description, a version range kept as strings and an authorization flag.
 * Ids come from ID_GEN under key tableconfig_id in blocks of 150, so they are counted apart from
 * the other entities that share that table.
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
@Table(name = "WS_TABLECONFIGURATION")
@TableGenerator(allocationSize = 150, name = "SEQ_TABLECONFIGURATION", pkColumnName = "SEQ_NAME", pkColumnValue = "tableconfig_id", table = "ID_GEN", valueColumnName = "SEQ_COUNT")
public class TableConfiguration {

  /**
   * Null until the entity is persisted and the SEQ_TABLECONFIGURATION generator assigns a value.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_TABLECONFIGURATION")
  private Integer id = null;

  @Column(name = "ANSCODE")
  private String ansCode = null;

  @Column(name = "DESCRIPTION")
  private String description = null;

  @Column(name = "MAXIMUNVERSION")
  private String maximunVersion = null;

  @Column(name = "MINIMUNVERSION")
  private String minimunVersion = null;

  /**
   * Boolean wrapper, so a row can hold null as well as true or false.
   */
  @Column(name = "AUTHORIZED")
  private Boolean authorized = null;

  public TableConfiguration() {
  }

  public Integer getId() {
    return id;
  }

  public void setId( Integer id ) {
    this.id = id;
  }

  public String getAnsCode() {
    return ansCode;
  }

  public void setAnsCode( String ansCode ) {
    this.ansCode = ansCode;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription( String description ) {
    this.description = description;
  }

  public String getMaximunVersion() {
    return maximunVersion;
  }

  public void setMaximunVersion( String maximunVersion ) {
    this.maximunVersion = maximunVersion;
  }

  public String getMinimunVersion() {
    return minimunVersion;
  }

  public void setMinimunVersion( String minimunVersion ) {
    this.minimunVersion = minimunVersion;
  }

  public Boolean getAuthorized() {
    return authorized;
  }

  public void setAuthorized( Boolean authorized ) {
    this.authorized = authorized;
  }
}
