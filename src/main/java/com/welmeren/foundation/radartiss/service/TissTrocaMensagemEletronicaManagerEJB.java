/*
 * Persists and queries Tisstrocamensagemeletronica entities through the injected EntityManager.
 * Create and update pass the entity straight to persist and merge with no checks. Both finders run
 * named queries keyed by a Tissperiodoradar: one returns every match, and the other picks a single
 * record by tpmensagem.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tisstrocamensagemeletronica;

import java.util.List;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ejb/TissTrocaMensagemEletronicaManager")
public class TissTrocaMensagemEletronicaManagerEJB implements TissTrocaMensagemEletronicaManager {

		@PersistenceContext(name = "DSFoundationAutorizadorEJB")
		private EntityManager em;

		public Tisstrocamensagemeletronica CreateTisstrocamensagemeletronica(Tisstrocamensagemeletronica entity) throws PersistenceException {
			em.persist(entity);
			return entity;
		}
		
		/**
		 * Returns the managed instance produced by merge, which callers should keep using instead
		 * of the argument they passed.
		 */
		public Tisstrocamensagemeletronica UpdateTisstrocamensagemeletronica(Tisstrocamensagemeletronica entity) throws PersistenceException {
			return em.merge(entity);
		}
		
	@SuppressWarnings("unchecked")
	public List<Tisstrocamensagemeletronica> findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar ){

		List<Tisstrocamensagemeletronica> values = 
			em.createNamedQuery("Tisstrocamensagemeletronica.findByNrseqperiodoradar")
			.setParameter("nrseqperiodoradar", nrSeqPeriodoRadar)
			.getResultList();
		
		return values;
	}
	
	public Tisstrocamensagemeletronica findByTpmensagemAndNrPeriodo(String tpmensagem, Tissperiodoradar nrseqperiodoradar) {

		Tisstrocamensagemeletronica result = null;
		
		// Copying the results into a TreeSet sorts them by the entity's natural ordering and drops
		// any that compare equal, so last() below yields the greatest one; an empty result gives
		// null.
		TreeSet<Tisstrocamensagemeletronica> values = new TreeSet<Tisstrocamensagemeletronica>((List<Tisstrocamensagemeletronica>)
				em.createNamedQuery("Tisstrocamensagemeletronica.findByTpmensagemAndNrPeriodo")
				.setParameter("tpmensagem", tpmensagem)
				.setParameter("nrseqperiodoradar", nrseqperiodoradar).getResultList());
		
		
		result = values.isEmpty() ? null: values.last();
			
		return result;
	}
	
}
