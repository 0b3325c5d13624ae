/*
 * Stateless bean behind RpsVinculoManager. Create and update use persist and merge on the injected
 * EntityManager, both deletes run bulk JPQL DELETE statements, and reads run named queries.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpsvinculo;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ejb/RpsVinculoManager")
public class RpsVinculoManagerEJB implements RpsVinculoManager {
	@PersistenceContext
	private EntityManager em;

	public RpsVinculoManagerEJB() {
	}

	public Rpsvinculo createRpsVinculo(Rpsvinculo rpsVinculo) throws PersistenceException {
		em.persist(rpsVinculo);
		return rpsVinculo;
	}

	public Rpsvinculo updateRpsVinculo(Rpsvinculo rpsVinculo) throws PersistenceException {
		// Returns the managed copy; the argument itself stays detached.
		return em.merge(rpsVinculo);
	}

	public void deleteRpsVinculo(long sequencialVinculo) throws PersistenceException {
		// A bulk DELETE bypasses the persistence context, so Rpsvinculo objects already loaded
		// stay in memory and no cascades run. A key with no row affects zero rows and raises no
		// error.
		Query query = em.createQuery("DELETE from Rpsvinculo WHERE nrsequencial = :nrsequencial");
		query.setParameter("nrsequencial", Long.valueOf(sequencialVinculo));
		query.executeUpdate();
	}

    public void deleteByIdPrest(long sequencialPrest) throws PersistenceException {
        // Deletes all links of one nrsequencialprestador in a single statement; zero matches is
        // not an error.
        Query query = em.createQuery("DELETE from Rpsvinculo WHERE nrsequencialprestador = :nrsequencial");
        query.setParameter("nrsequencial", Long.valueOf(sequencialPrest));
        query.executeUpdate();
    }

	public List<Rpsvinculo> findByIdPrest(Rpsprestador rpsPrestador) throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpsvinculo> result = em.createNamedQuery("Rpsvinculo.findByIdPrest").setParameter("nrsequencial", Long.valueOf(rpsPrestador.getNrsequencial())).getResultList();
		return result;
	}

	public List<Rpsvinculo> findAll() throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpsvinculo> result = em.createNamedQuery("Rpsvinculo.findAll").getResultList();
		return result;
	}

}
