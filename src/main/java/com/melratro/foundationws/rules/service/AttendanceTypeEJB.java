/*
 * Stateless session bean that reads and writes AttendanceType rows through the
 * DSFoundationAutorizadorEJB persistence context. loadAllAttendanceType builds a provider's
 * working list, limited to the current and previous TISS versions named in TissProperties, and
 * returns unsaved copies of the "medical" provider's rows when the provider has none of its own.
 * createAttendanceType or updateAll then store what the caller edited. updateAttendanceType brings
 * every provider that already has rows in line with the AttendanceTypes enum.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.saude.tiss.TissProperties;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless(name = "ejb3/AttendanceTypeEJB")
@LocalBinding(jndiBinding = "ejb3/AttendanceTypeEJB")
public class AttendanceTypeEJB implements AttendanceTypeFacade {

  private static Logger log = Logger.getLogger( AttendanceTypeEJB.class );

  @PersistenceContext(name = "DSFoundationAutorizadorEJB")
  private EntityManager em;

  /**
   * Loads every row with the code, across all providers, and returns the first in query order
   * whose minimum or maximum string equals version exactly, or whose inclusive range holds the
   * parsed version; when that parse gives null, only the string tests can match. Any exception is
   * printed and becomes null. A null version always ends in null: with no rows the loop never
   * runs, and otherwise version.equals throws.
   */
  @SuppressWarnings("unchecked")
  @Override
  public AttendanceType findByAnsCodeAndVersion( String ansCode, String version ) {
    AttendanceType entity = null;
    try {
      List<AttendanceType> rows = em.createQuery( "select tc from AttendanceType tc where tc.ansCode=?1" ).setParameter( 1, ansCode ).getResultList();
      TISSVersion requested = TISSVersion.getByVersionString( version );
      for (AttendanceType row : rows) {
        if (version.equals( row.getMinimunVersion() ) || version.equals( row.getMaximunVersion() )
            || ((requested != null) && (requested.compareTo( TISSVersion.getByVersionString( row.getMinimunVersion() ) ) >= 0) && (requested
                .compareTo( TISSVersion.getByVersionString( row.getMaximunVersion() ) ) <= 0))) {
          entity = row;
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;

    }

    if (entity != null) {
      return entity;
    }

    return null;
  }

  /**
   * getSingleResult throws when no row, or more than one row, matches the code and provider id.
   * Both cases, and a null providerConfiguration, end in null, so callers cannot tell a missing
   * row from a duplicate.
   */
  @SuppressWarnings("unchecked")
  @Override
  public AttendanceType findByAnsCodeAndProviderConfiguration( String ansCode, ProviderConfiguration providerConfiguration ) {
    AttendanceType entity = null;
    try {
      entity = (AttendanceType) em.createQuery(
          "select tc from AttendanceType tc where tc.ansCode=?1 and tc.providerConfigurationEntity.id=?2" ).setParameter( 1, ansCode ).setParameter( 2,
          providerConfiguration.getId() ).getSingleResult();
    } catch (Exception e) {
      e.printStackTrace();
      return null;

    }

    if (entity != null) {
      return entity;
    }

    return null;
  }

  /**
   * Returns the provider's rows whose range holds either tiss.versao.atual or
   * tiss.versao.anterior. A row whose maximum equals the previous version therefore stays listed
   * after the current version moves past it, as long as its minimum is not above it. A null
   * provider gives an empty list, though both properties are read first. Exceptions are not caught
   * here.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<AttendanceType> loadAllAttendanceType( ProviderConfiguration entity ) throws Exception {
    List<AttendanceType> list = new ArrayList<AttendanceType>();
    TISSVersion actualVersion = TISSVersion.getByVersionString( TissProperties.get( "tiss.versao.atual" ) );
    TISSVersion previousVersion = TISSVersion.getByVersionString( TissProperties.get( "tiss.versao.anterior" ) );

    if (entity == null) {
      return new ArrayList<AttendanceType>();
    }

    List<AttendanceType> listTmp = em.createQuery(
        "select tc from AttendanceType tc where tc.providerConfigurationEntity.id=?1" ).setParameter( 1, entity.getId() ).getResultList();

    boolean created = true;
    // A provider with no rows of its own borrows the rows of the provider found for system user
    // "medical". If that named query finds nothing, getSingleResult throws out of the method.
    if ((listTmp == null) || (listTmp.size() == 0)) {
      ProviderConfiguration entityTmp = (ProviderConfiguration) em.createNamedQuery( "ProviderConfigurationBySystemUser" ).setParameter(
          "systemUserName", "medical" ).getSingleResult();

      listTmp = em.createQuery( "select tc from AttendanceType tc where tc.providerConfigurationEntity.id=?1" ).setParameter( 1, entityTmp.getId() ).getResultList();
      created = false;
    }

    for (AttendanceType attendanceType : listTmp) {
      if (((actualVersion.compareTo( TISSVersion.getByVersionString( attendanceType.getMinimunVersion() ) ) >= 0) && (actualVersion.compareTo( TISSVersion
          .getByVersionString( attendanceType.getMaximunVersion() ) ) <= 0))
          || ((previousVersion.compareTo( TISSVersion.getByVersionString( attendanceType.getMinimunVersion() ) ) >= 0) && (previousVersion.compareTo( TISSVersion
              .getByVersionString( attendanceType.getMaximunVersion() ) ) <= 0))) {

        // Borrowed rows are copied rather than returned, so the template provider's managed
        // entities stay unchanged. Each copy has a null id and null authorized, points at the
        // requesting provider, and is stored only when passed to createAttendanceType.
        if (!created) {
          AttendanceType entityTmp = new AttendanceType();
          entityTmp.setAnsCode( attendanceType.getAnsCode() );
          entityTmp.setDescription( attendanceType.getDescription() );
          entityTmp.setMaximunVersion( attendanceType.getMaximunVersion() );
          entityTmp.setMinimunVersion( attendanceType.getMinimunVersion() );
          entityTmp.setProviderConfigurationEntity( entity );
          list.add( entityTmp );
        } else {
          list.add( attendanceType );
        }
      }
    }

    return list;
  }

  /**
   * Merges each element and ignores the instance that merge returns, so a detached object in the
   * list stays detached.
   */
  @Override
  public void updateAll( List<AttendanceType> list ) {
    for (AttendanceType attendanceType : list) {
      em.merge( attendanceType );
    }
    System.out.println( "[DEBUG] [AttendanceTypeEJB.updateAll()] [Configurações atualizadas com sucesso!]" );
  }

  @Override
  public void createAttendanceType( List<AttendanceType> entityList, ProviderConfiguration provider ) {
    for (AttendanceType attendanceType : entityList) {
      // A null or non-positive id marks a new row, such as a copy from loadAllAttendanceType, and
      // that row is persisted.
      if ((attendanceType != null) && (attendanceType.getId() != null) && (attendanceType.getId() > 0)) {
        em.merge( attendanceType );
      } else {
        em.persist( attendanceType );
      }
    }
  }

  /**
   * Walks every provider from the named query allProviderConfiguration and, for each
   * AttendanceTypes constant, either refreshes the matching row's maximum version or adds the
   * missing type. Providers with no rows are skipped, which leaves them to the copy path in
   * loadAllAttendanceType.
   */
  @Override
  public void updateAttendanceType() {
    log.info( "Atualizando tipos de atendimento..." );
    Query query = em.createNamedQuery( "allProviderConfiguration" );
    List<ProviderConfiguration> providers;
    try {
      providers = query.getResultList();
    } catch (NoResultException e) {
      log.error( "Nao foi possivel buscar os prestadores para atualizar os tipode atendimento", e );
      return;
    }
    log.debug( "Prestadores encontrados: " + providers.size() );

    for (ProviderConfiguration provider : providers) {
      List<AttendanceType> listTmp = em.createQuery(
          "select tc from AttendanceType tc where tc.providerConfigurationEntity.id=?1" ).setParameter( 1, provider.getId() ).getResultList();

      log.debug( listTmp.size() + " tipos de Atendimento encontrados para o prestador " + provider.getId() );
      if (listTmp.size() == 0) {
        continue;
      }

      for (AttendanceTypes attEnum : AttendanceTypes.values()) {

        boolean createAttendance = true;
        for (AttendanceType attRecord : listTmp) {
          log.debug( "Registro cod ANS: " + attRecord.getAnsCode() );
          log.debug( "Registro versao maxima: " + attRecord.getMaximunVersion() );
          // Codes are matched as integers, so a stored "01" equals enum code 1. A code that is not
          // a number throws NumberFormatException, which nothing catches, and that stops the whole
          // run.
          if (Integer.parseInt( attRecord.getAnsCode() ) == attEnum.getAnsCode()) {
            // Only the maximum is synced; an existing row keeps its stored minimum, description
            // and authorized values.
            if (!attRecord.getMaximunVersion().equals( attEnum.getEndVersion() )) {
              attRecord.setMaximunVersion( attEnum.getEndVersion() );
              em.merge( attRecord );
            }
            createAttendance = false;
            break;
          }
        }
        // caso o tipo não exista na base, cria
        if (createAttendance) {
          AttendanceType type = new AttendanceType();
          // Zero-pads to two digits, so code 1 is stored as "01" and code 14 as "14".
          type.setAnsCode( String.format( "%02d", attEnum.getAnsCode() ) );
          type.setAuthorized( false );
          type.setDescription( attEnum.getDescription() );
          type.setMaximunVersion( attEnum.getEndVersion() );
          type.setMinimunVersion( attEnum.getStartVersion() );
          type.setProviderConfigurationEntity( provider );
          em.persist( type );
        }
      }
    }

  }
}
