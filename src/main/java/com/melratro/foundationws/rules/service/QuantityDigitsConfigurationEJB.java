/*
 * Stateless session bean over the DSFoundationAutorizadorEJB persistence context that lists
 * QuantityDigitsConfiguration rows and writes edited ones back.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless(name = "ejb3/QuantityDigitsConfigurationEJB")
@LocalBinding(jndiBinding = "ejb3/QuantityDigitsConfigurationEJB")
public class QuantityDigitsConfigurationEJB implements QuantityDigitsConfigurationFacade {

  @PersistenceContext(name = "DSFoundationAutorizadorEJB")
  private EntityManager em;

  @SuppressWarnings("unchecked")
  @Override
  public List<QuantityDigitsConfiguration> findAll() throws Exception {
    // Sorting is done on the version text, so all rows of one version sit together.
    return em.createQuery( "select qdc from QuantityDigitsConfiguration qdc order by qdc.tissVersion desc" ).getResultList();
  }

  @Override
  public void updateAll( List<QuantityDigitsConfiguration> entityList ) {
    // Each element is merged, so an element with a null id is inserted as a new row with a
    // generated id rather than matched to an existing one.
    for (QuantityDigitsConfiguration quantityDigitsConfiguration : entityList) {
      em.merge( quantityDigitsConfiguration );

    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<QuantityDigitsConfiguration> findByTissVersion( String tissVersion ) {
    // Exact text match; a version that is not present gives an empty list, not an exception.
    return em.createQuery( "select qdc from QuantityDigitsConfiguration qdc where qdc.tissVersion=?1" ).setParameter( 1, tissVersion ).getResultList();
  }

}
