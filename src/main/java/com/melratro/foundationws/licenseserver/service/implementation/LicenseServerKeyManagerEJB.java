/*
 * Stores license server keys in the database as type/value pairs through JPA, and looks them up by
 * type. createLicenseServerKey reuses findLicenseServerKey to upsert: an existing row gets its
 * value replaced and is merged, and otherwise a new entity is persisted.
 */
package com.melratro.foundationws.licenseserver.service.implementation;

import com.melratro.foundationws.licenseserver.entity.LicenseServerKey;
import com.melratro.foundationws.licenseserver.service.LicenseServerKeyManager;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class LicenseServerKeyManagerEJB implements LicenseServerKeyManager {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Resource
	private SessionContext sessionContext;
	
	
	public LicenseServerKeyManagerEJB() {
		
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public LicenseServerKey createLicenseServerKey(String key, String value) {
		// This is a plain call on this instance, so the lookup runs inside this method's
		// transaction rather than a new one.
		LicenseServerKey entity = findLicenseServerKey(key);
		if (entity == null) {
			entity = new LicenseServerKey();
			entity.setKeyType(key);
		}
		
		entity.setKeyValue(value);

		// A found entity already has an id and is merged; a new one has none and is persisted.
		if (null == entity.getId()) {
			em.persist(entity);
		} else {
			em.merge(entity);
		}

		return entity;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public LicenseServerKey findLicenseServerKey(String key) {
		
		Query query = em.createNamedQuery("findLicenseServerKeyByKeyType");
		query.setParameter("keyType", key);

		LicenseServerKey result = null;
		try {
			// NoResultException is caught so that no match returns null; a
			// NonUniqueResultException from several matching rows is not caught.
			result = (LicenseServerKey) query.getSingleResult();
		} catch (NoResultException e) {
			System.out.println("LicenseServerKeyManagerEJB.findLicenseServerKey()");
			e.printStackTrace();
		}

		return result;
	}

}
