/*
 * Stateless bean that stores the responsible-person record with plain persist and merge. It finds
 * the record by period, reducing the query result to a single entity.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissresponsavelradar;

import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = TissResponsavelRadarManager.JNDI_NAME)
public class TissResponsavelRadarManagerEJB implements TissResponsavelRadarManager {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	public Tissresponsavelradar CreateTissresponsavelradar(Tissresponsavelradar entity) throws PersistenceException {
		this.em.persist(entity);
		return entity;
	}

	public Tissresponsavelradar UpdateTissresponsavelradar(Tissresponsavelradar entity) throws PersistenceException {
		return this.em.merge(entity);
	}

	public Tissresponsavelradar findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar) {
		Tissresponsavelradar result = null;

		// Results are sorted by natural ordering, so last() gives the greatest match, and rows
		// that compare equal collapse into one. The result is null when the period has no record.
		TreeSet<Tissresponsavelradar> values = new TreeSet(this.em
				.createNamedQuery("Tissresponsavelradar.findByNrseqperiodoradar")
				.setParameter("tissperiodoradar", nrSeqPeriodoRadar).getResultList());

		result = values.isEmpty() ? null : values.last();

		return result;
	}
}
