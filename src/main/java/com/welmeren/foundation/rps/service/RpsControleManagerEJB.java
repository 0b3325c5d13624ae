/*
 * Stores and queries RPS control records through the container-injected EntityManager. Creation,
 * update and removal go through the persistence context. The filtered finders and findAll run
 * named queries, binding the parameters dtinicio, dtfinal and tparquivo from the arguments.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RpsControleManager.JNDI_NAME)
public class RpsControleManagerEJB implements RpsControleManager {
	@PersistenceContext
	private EntityManager em;

	@Override
	public Rpscontrole createRpsControle(Rpscontrole rpsControle) throws PersistenceException {
		// The instance passed in becomes managed and is returned as is.
		em.persist(rpsControle);
		return rpsControle;
	}

	@Override
	public void deleteRpsControle(Rpscontrole rpsControle) throws PersistenceException {
		// Only the key from getNrsequencial is read, and getReference supplies the managed proxy
		// that remove requires, so a detached object can be passed.
		em.remove(em.getReference(Rpscontrole.class, rpsControle.getNrsequencial()));
	}

	@Override
	public List<Rpscontrole> findByDate(Date dtInicio, Date dtFinal) throws PersistenceException{
		@SuppressWarnings("unchecked")
		List<Rpscontrole> result = em.createNamedQuery("Rpscontrole.findByDate").setParameter("dtinicio", dtInicio).setParameter("dtfinal", dtFinal).getResultList();
		return result;
	}

	@Override
	public List<Rpscontrole> findByTpArquivo(String tpArquivo) throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpscontrole> result = em.createNamedQuery("Rpscontrole.findByTpArquivo").setParameter("tparquivo", tpArquivo).getResultList();
		return result;
	}

	@Override
	public List<Rpscontrole> findByDateAndTpArquivo(Date dtInicio, Date dtFinal, String tpArquivo) throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpscontrole> result = em.createNamedQuery("Rpscontrole.findByDateAndTpArquivo").setParameter("dtinicio", dtInicio).setParameter("dtfinal", dtFinal).setParameter("tparquivo", tpArquivo).getResultList();
		return result;
	}

	@Override
	public List<Rpscontrole> findAll() throws PersistenceException {
		@SuppressWarnings("unchecked")
		List<Rpscontrole> result = em.createNamedQuery("Rpscontrole.findAll").getResultList();
		return result;
	}


	@Override
	public void updateRpsControle(Rpscontrole rpsControle) throws PersistenceException {
		// The managed copy returned by merge is discarded, so the caller's object stays detached
		// after the call.
		em.merge(rpsControle);
	}

}
