/*
 * Stateless bean that implements the complementary-information contract with plain persist and
 * merge and no field validation. Its period lookup reduces the query result to a single record.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissinformacoescomplementares;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = TissInformacoesComplementaresManager.JNDI_NAME)
public class TissInformacoesComplementaresManagerEJB implements TissInformacoesComplementaresManager {
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Persists without checking any field and returns the same instance, now managed.
	 */
	public Tissinformacoescomplementares CreateTissinformacoescomplementares(Tissinformacoescomplementares entity)
			throws PersistenceException {
		this.em.persist(entity);
		return entity;
	}

	public Tissinformacoescomplementares UpdateTissinformacoescomplementares(Tissinformacoescomplementares entity)
			throws PersistenceException {
		return this.em.merge(entity);
	}

	public Tissinformacoescomplementares findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar) {
		Tissinformacoescomplementares result = null;

		// Results are sorted by the entity's natural ordering. When the period has several rows,
		// last() picks the greatest; when it has none, the result is null.
		TreeSet<Tissinformacoescomplementares> values = new TreeSet(this.em
				.createNamedQuery("Tissinformacoescomplementares.findByNrseqperiodoradar")
				.setParameter("tissperiodoradar", nrSeqPeriodoRadar).getResultList());

		result = values.isEmpty() ? null : values.last();

		return result;
	}
}
