/*
 * JPA entity for table WS_ATTENDANCETYPE. Each row is one attendance type offered by one provider,
 * with a code, a description, an inclusive version range kept as strings and an authorization
 * flag. Ids come from the shared ID_GEN table under key attendancetype_id, reserved in blocks of
 * 150. AttendanceTypeEJB parses the range with TISSVersion.getByVersionString and filters rows by
 * the linked provider's id.
 */
package com.melratro.foundationws.rules.entity;

import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "WS_ATTENDANCETYPE")
@TableGenerator(allocationSize = 150, name = "SEQ_ATTENDANCETYPE", pkColumnName = "SEQ_NAME", pkColumnValue = "attendancetype_id", table = "ID_GEN", valueColumnName = "SEQ_COUNT")
public class AttendanceType {

  /**
   * Null until persisted. createAttendanceType persists a row whose id is null or not above zero,
   * and merges any other row.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "SEQ_ATTENDANCETYPE")
  private Integer id = null;

  @Column(name = "ANSCODE")
  private String ansCode = null;

  @Column(name = "DESCRIPTION")
  private String description = null;

  /**
   * Inclusive upper bound: a version passes when it compares at or below this parsed value.
   * updateAttendanceType overwrites it with the enum's end version.
   */
  @Column(name = "MAXIMUNVERSION")
  private String maximunVersion = null;

  @Column(name = "MINIMUNVERSION")
  private String minimunVersion = null;

  /**
   * Wrapper type, so it can be null. Rows created by updateAttendanceType start at false, and
   * copies made in loadAllAttendanceType never set it.
   */
  @Column(name = "AUTHORIZED")
  private Boolean authorized = null;

  @OneToOne
  @JoinColumn(name = "WS_PROVIDER_ID")
  private ProviderConfiguration providerConfigurationEntity;

  public AttendanceType() {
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

  public ProviderConfiguration getProviderConfigurationEntity() {
    return providerConfigurationEntity;
  }

  public void setProviderConfigurationEntity( ProviderConfiguration providerConfigurationEntity ) {
    this.providerConfigurationEntity = providerConfigurationEntity;
  }

}
