/*
 * Local business interface implemented by QuantityDigitsConfigurationEJB.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;

import java.util.List;

import javax.ejb.Local;

@Local
public interface QuantityDigitsConfigurationFacade {

  /**
   * Same string as the bean's name and local JNDI binding, so lookups with it reach that bean.
   */
  final static String JNDI_NAME = "ejb3/QuantityDigitsConfigurationEJB";

  List<QuantityDigitsConfiguration> findAll() throws Exception;

  void updateAll( List<QuantityDigitsConfiguration> entityList );

  List<QuantityDigitsConfiguration> findByTissVersion( String tissVersion );

}
