/*
 * Local business interface implemented by AttendanceTypeEJB.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;

import java.util.List;

import javax.ejb.Local;

@Local
public interface AttendanceTypeFacade {

  /**
   * Matches the name and local JNDI binding declared on AttendanceTypeEJB, so a lookup with this
   * string reaches that bean.
   */
  final static String JNDI_NAME = "ejb3/AttendanceTypeEJB";

  public List<AttendanceType> loadAllAttendanceType( ProviderConfiguration entity ) throws Exception;

  public AttendanceType findByAnsCodeAndVersion( String ansCode, String version );

  AttendanceType findByAnsCodeAndProviderConfiguration( String ansCode, ProviderConfiguration providerConfiguration );

  public void updateAll( List<AttendanceType> list );

  public void createAttendanceType( List<AttendanceType> entityList, ProviderConfiguration providerId );

  public void updateAttendanceType();

}
