/*
 * Stateless session bean that stores and queries connectivity records, each tied to a reporting
 * period and an access-form code. Create and update run validate first and then persist or merge.
 * Queries return either every record of a period or the one record for an access-form code within
 * a period.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissconectividade;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean managing the entity Tissconectividade.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ejb/TissConectividadeManager")
public class TissConectividadeManagerEJB implements
		TissConectividadeManager {
	/*
	 * Dependency Injection Section
	 */
	@PersistenceContext (name = "DSFoundationAutorizadorEJB") 
	private EntityManager em;

	@Override
	public Tissconectividade CreateTissconectividade(
			Tissconectividade tissconectividade) throws PersistenceException {
		validate(tissconectividade);
		em.persist(tissconectividade);
		return tissconectividade;
	}

	@Override
	public Tissconectividade UpdateTissconectividade(
			Tissconectividade tissconectividade) throws PersistenceException {
		validate(tissconectividade);
		return em.merge(tissconectividade);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Tissconectividade> findByNrSeqPeriodoRadar(
			Tissperiodoradar nrSeqPeriodoRadar) {
		// The named query returns a raw list, which is cast unchecked to the entity type and
		// returned without copying or sorting.
		List<Tissconectividade> values = (List<Tissconectividade>) em
				.createNamedQuery("Tissconectividade.findByNrSeqPeriodoRadar")
				.setParameter("nrseqperiodoradar", nrSeqPeriodoRadar)
				.getResultList();
		return values;
	}

	@Override
	public Tissconectividade findByCdformaacessoAndNrPeriodo(
			String cdformaacesso, Tissperiodoradar nrseqperiodoradar) {
		Tissconectividade result = null;
		// The TreeSet orders matches by the entity's natural ordering and collapses equal ones;
		// the greatest is returned, or null when nothing matches.
		TreeSet<Tissconectividade> values = new TreeSet<Tissconectividade>(
				em.createNamedQuery(
						"Tissconectividade.findByCdformaacessoAndNrPeriodo")
						.setParameter("cdformaacesso", cdformaacesso)
						.setParameter("nrseqperiodoradar", nrseqperiodoradar)
						.getResultList());

		result = values.isEmpty() ? null : values.last();
		return result;
	}
	
	private void validate(Tissconectividade tissconectividade) throws PersistenceException {		
		// Unless aoimplantado is exactly "S", the provider count is cleared on the passed object
		// before storage; for example, aoimplantado null with qtprestadores 3 is saved with no
		// count.
		if ( tissconectividade.getAoimplantado() ==  null || !tissconectividade.getAoimplantado().equals("S") ) {			
			tissconectividade.setQtprestadores( null);
		}
		
		// Negative counts throw; null and zero are accepted.
		if ( tissconectividade.getQtprestadores() != null && tissconectividade.getQtprestadores().intValue() < 0 )
			throw new PersistenceException( "Quantidade de prestadores deve ser maior que zero." );				
	}
	
}
