/*
 * Stateless session bean that stores and looks up the record of documents handled on paper for a
 * reporting period. Create and update do no checks here: persist makes the argument itself managed
 * and returns it, while merge returns a managed copy that the caller should keep.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissdocstramitadosempapel;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean managing the entity Tissdocstramitadosempapel.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ejb/TissDocsTramitadosEmPapelManager")
public class TissDocsTramitadosEmPapelManagerEJB implements
		TissDocsTramitadosEmPapelManager {
	/*
	 * Dependency Injection Section
	 */
	@PersistenceContext (name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Override
	public Tissdocstramitadosempapel CreateTissdocstramitadosempapel(
			Tissdocstramitadosempapel tissdocstramitadosempapel)
			throws PersistenceException {
		em.persist(tissdocstramitadosempapel);
		return tissdocstramitadosempapel;
	}

	@Override
	public Tissdocstramitadosempapel UpdateTissdocstramitadosempapel(
			Tissdocstramitadosempapel tissdocstramitadosempapel)
			throws PersistenceException {
		return em.merge(tissdocstramitadosempapel);
	}

	@Override
	public Tissdocstramitadosempapel findByNrSeqPeriodoRadar(
			Tissperiodoradar nrseqperiodoradar) {
		Tissdocstramitadosempapel result = null;
		// Query results are sorted into a TreeSet by the entity's natural ordering; the greatest
		// one is returned, or null if the period has no record.
		TreeSet<Tissdocstramitadosempapel> values = new TreeSet<Tissdocstramitadosempapel>(
				em.createNamedQuery("Tissdocstramitadosempapel.findByNrseqperiodoradar")
					.setParameter("tissperiodoradar", nrseqperiodoradar).getResultList());
		
		result = values.isEmpty() ? null : values.last();

		return result;
	}
}
