/*
 * Local business interface for TableConfiguration lookups and updates. The implementing bean uses
 * JNDI_NAME both as its bean name and as its local binding.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.TableConfiguration;

import java.util.List;

import javax.ejb.Local;

@Local
public interface TableConfigurationFacade {

	final static String JNDI_NAME = "ejb3/TableConfigurationEJB";

	public List<TableConfiguration> loadAllTables() throws Exception;

	TableConfiguration findByAnsCodeAndVersion(String ansCode, String version);
	
	TableConfiguration findByAnsCode(String ansCode);

	public void updateAll(List<TableConfiguration> list);

}
