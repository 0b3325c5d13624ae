/*
 * Reads and updates TableConfiguration rows through a container-injected EntityManager, deployed
 * as a stateless local bean under the facade's JNDI name. The two single-row lookups turn any
 * query failure into null. loadAllTables keeps only rows tied to the current or previous TISS
 * version read from TissProperties. updateAll merges each entity it is given.
 */
package com.melratro.foundationws.rules.service;

import com.melratro.foundationws.rules.entity.TableConfiguration;
import com.melratro.saude.tiss.TissProperties;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless(name = TableConfigurationFacade.JNDI_NAME)
@LocalBinding(jndiBinding = TableConfigurationFacade.JNDI_NAME)
public class TableConfigurationEJB implements TableConfigurationFacade {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Override
	public TableConfiguration findByAnsCodeAndVersion(String ansCode, String version)  {
		TableConfiguration entity = null;
		try {
			// A row matches only when its minimum or its maximum version equals the argument
			// exactly. A version lying strictly between the two does not match, and both ?2 and ?3
			// are bound to the same value.
			entity = (TableConfiguration) em.createQuery(
					"select tc from TableConfiguration tc where tc.ansCode=?1 and "
							+ "(tc.minimunVersion=?2 or tc.maximunVersion=?3)")
					.setParameter(1, ansCode).setParameter(2, version).setParameter(3, version).getSingleResult();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (entity != null) {
			return entity;
		}
		return null;
	}
	
	@Override
	public TableConfiguration findByAnsCode(String ansCode) {
		TableConfiguration entity = null;
		try {
			// If more than one row shares the ansCode, getSingleResult throws and the caller gets
			// null, as it does when no row exists.
			entity = (TableConfiguration) em.createQuery(
					"select tc from TableConfiguration tc where tc.ansCode=?1")
					.setParameter(1, ansCode).getSingleResult();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (entity != null) {
			return entity;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TableConfiguration> loadAllTables() throws Exception {
		
		List<TableConfiguration> listTmp =  em.createQuery("select tc from TableConfiguration tc order by tc.ansCode").getResultList();
		
		List<TableConfiguration> list = new ArrayList<TableConfiguration>();
		
		String actualVersion = TissProperties.get("tiss.versao.atual");
		String previousVersion = TissProperties.get("tiss.versao.anterior");
		
		for (TableConfiguration tableConfiguration : listTmp) {
			// equals is called on the property values, so a null version column on a row simply
			// counts as no match. For example, a row whose minimum equals the previous version is
			// kept whatever its maximum is.
			if ( actualVersion.equals(tableConfiguration.getMinimunVersion()) ||
				 actualVersion.equals(tableConfiguration.getMaximunVersion()) ||
			     previousVersion.equals(tableConfiguration.getMinimunVersion()) ||
			     previousVersion.equals(tableConfiguration.getMaximunVersion())) {
				list.add(tableConfiguration);
			}
		}
		
		return list;
	}

	@Override
	public void updateAll(List<TableConfiguration> list) {
		for(TableConfiguration tableConfiguration : list){
			// merge copies each entity's state into the persistence context, and the changes are
			// written when the container transaction commits.
			em.merge(tableConfiguration);
		}
		System.out.println("[DEBUG] [TableConfigurationEJB.updateAll()] [Configurações atualizadas com sucesso!]");
	}

}
