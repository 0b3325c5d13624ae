/*
 * Manages name/value configuration properties in the database through JPA named queries.
 * createLicenseServerProperty upserts by name through findLicenseServerPropertyByName, which
 * returns null on no match, and findAllLicenseServerProperty lists every stored property.
 */
package com.melratro.foundationws.licenseserver.service.implementation;

import com.melratro.foundationws.licenseserver.entity.LicenseServerProperty;
import com.melratro.foundationws.licenseserver.service.LicenseServerPropertyManager;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * The same JNDI_NAME is used as the bean name and, through the JBoss LocalBinding annotation, as
 * the local JNDI binding.
 */
@Stateless(name = LicenseServerPropertyManager.JNDI_NAME)
@LocalBinding(jndiBinding =  LicenseServerPropertyManager.JNDI_NAME)
public class LicenseServerPropertyManagerEJB implements LicenseServerPropertyManager {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Resource
	private SessionContext sessionContext;
	
	
	public LicenseServerPropertyManagerEJB() {
		
	}

	@Override
	public LicenseServerProperty createLicenseServerProperty(String propertyKey, String propertyValue) {
		// When the name already exists only its value changes, so this method never creates a
		// second row for a name.
		LicenseServerProperty entity = findLicenseServerPropertyByName(propertyKey);
		if (entity == null) {
			entity = new LicenseServerProperty();
			entity.setName(propertyKey);
		}
		
		entity.setValue(propertyValue);

		// A found entity has an id and is merged; a new one has none and is persisted.
		if (null == entity.getId()) {
			em.persist(entity);
		} else {
			em.merge(entity);
		}

		return entity;
	}

	@Override
	public Collection<LicenseServerProperty> findAllLicenseServerProperty() {
		Query query = em.createNamedQuery("findAllLicenseServerProperty");

		Collection<LicenseServerProperty> result = null;
		try {
			// An empty table gives an empty list; null is returned only when the query throws.
			List<LicenseServerProperty> list = query.getResultList();
			result = list;
		} catch (NoResultException e) {
			System.out.println("LicenseServerPropertyManagerEJB.findAllLicenseServerProperty() NoResultException");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public LicenseServerProperty findLicenseServerPropertyByName(String propertyName) {
		Query query = em.createNamedQuery("findLicenseServerPropertyByName");
		query.setParameter("name", propertyName);

		LicenseServerProperty result = null;
		try {
			// No match returns null; other failures, such as several rows with the same name,
			// propagate to the caller.
			result = (LicenseServerProperty) query.getSingleResult();
		} catch (NoResultException e) {
			System.out.println("LicenseServerPropertyManagerEJB.findLicenseServerPropertyByName() NoResultException");
		}

		return result;
	}

}
