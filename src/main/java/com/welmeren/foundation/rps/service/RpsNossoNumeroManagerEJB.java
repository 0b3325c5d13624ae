/*
 * Handles persistence of Rpsnossonumero records through the injected EntityManager: persist and
 * merge for writes, a bulk JPQL delete keyed by nrsequencial, and named queries for lookups.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsnossonumero;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RpsNossoNumeroManager.JNDI_NAME)
public class RpsNossoNumeroManagerEJB implements RpsNossoNumeroManager {
	@PersistenceContext
	private EntityManager em;

	@Override
	public Rpsnossonumero createRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException {
		em.persist(rpsNossoNumero);
		return rpsNossoNumero;
	}
	
	@Override
	public Rpsnossonumero updateRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException {
		// Returns the managed copy produced by merge, not the argument.
		return em.merge(rpsNossoNumero);
	}

	@Override
	public void deleteRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException {
		// The bulk DELETE runs directly against the database and skips the persistence context, so
		// an already loaded instance of the same record is not marked removed.
		Query query = em.createQuery("DELETE from Rpsnossonumero WHERE nrsequencial = :nrsequencial")
				.setParameter("nrsequencial", Long.valueOf(rpsNossoNumero.getNrsequencial()));
		query.executeUpdate();
	}

	@Override
	public Rpsnossonumero findById(Rpsnossonumero rpsNossoNumero) throws PersistenceException {
		// getSingleResult throws NoResultException when no record has that key and
		// NonUniqueResultException when several do.
		Rpsnossonumero result = (Rpsnossonumero) em.createNamedQuery("Rpsnossonumero.findById").setParameter("nrsequencial", Long.valueOf(rpsNossoNumero.getNrsequencial())).getSingleResult();
		return result;
	}

	@Override
	public List<Rpsnossonumero> findAll() throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpsnossonumero> result = em.createNamedQuery("Rpsnossonumero.findAll").getResultList();
		return result;
	}

}
