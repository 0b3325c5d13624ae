/*
 * Local EJB contract for keeping key/value configuration entries in the database and copying them
 * into JVM system properties; the implementation binds itself under JNDI_NAME.
 */
package com.welmeren.saude.business.configuration.service;

import com.welmeren.foundation.radartiss.entity.PropertieConfigData;
import com.welmeren.saude.business.configuration.common.PropertieConfigVO;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface ConfigurationService {

    String JNDI_NAME = "ejb/ConfigurationService";

    public void saveConfiguration(List<PropertieConfigVO> propertieConfigList) throws Exception;

    public PropertieConfigData openConfiguration() throws Exception;

    /**
     * The map is keyed by each entry's key, so rows that share a key leave only one entry in it.
     */
    public Map<String, PropertieConfigData> findAllConfiguration() throws Exception;

    public List<PropertieConfigVO> findAllConfigurationList() throws Exception;

    public void removeConfiguration(PropertieConfigData integratorConfigData);

    public void setConfigurationSystemProperties() throws Exception;
}
