/*
 * Handles persistence of Rpsprestador records through the injected EntityManager, with persist for
 * creation, merge for updates, a bulk JPQL delete by nrsequencial, and named queries for single
 * and full lookups.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsprestador;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RpsPrestadorManager.JNDI_NAME)
public class RpsPrestadorManagerEJB implements RpsPrestadorManager {
	@PersistenceContext
	private EntityManager em;

	@Override
	public Rpsprestador createRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException {
		// The argument itself becomes managed and is returned.
		em.persist(rpsPrestador);
		return rpsPrestador;
	}

	@Override
	public Rpsprestador updateRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException {
		// Returns the managed copy produced by merge, so later changes to it are
		// tracked.
		return em.merge(rpsPrestador);
	}

	@Override
	public void deleteRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException {
		// This bulk DELETE bypasses the persistence context and does not cascade, so managed
		// instances of the removed row stay in memory.
		Query query = em.createQuery("DELETE from Rpsprestador WHERE nrsequencial = :nrsequencial")
				.setParameter("nrsequencial", Long.valueOf(rpsPrestador.getNrsequencial()));
		query.executeUpdate();
	}

	@Override
	public Rpsprestador findByIdPrest(Rpsprestador rpsPrestador) throws PersistenceException {
		// Only the key is read from the argument; getSingleResult throws NoResultException if no
		// row matches and NonUniqueResultException if several do.
		Rpsprestador result = (Rpsprestador) em.createNamedQuery("Rpsprestador.findByIdPrest").setParameter("nrsequencial", Long.valueOf(rpsPrestador.getNrsequencial())).getSingleResult();
		return result;
	}

	@Override
	public List<Rpsprestador> findAll() throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpsprestador> result = em.createNamedQuery("Rpsprestador.findAll").getResultList();
		return result;
	}
}
