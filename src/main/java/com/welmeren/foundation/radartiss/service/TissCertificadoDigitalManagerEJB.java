/*
 * Stateless session bean that persists, merges and finds the digital certificate record of a
 * reporting period. Both writes pass through validate, which can change the record before it is
 * stored, so the stored values may differ from what the caller set.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisscertificadodigital;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean managing the entity Tisscertificadodigital.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ejb/TissCertificadoDigitalManager")
public class TissCertificadoDigitalManagerEJB implements
		TissCertificadoDigitalManager {
	/*
	 * Dependency Injection Section
	 */
	@PersistenceContext (name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Override
	public Tisscertificadodigital CreateTisscertificadodigital(
			Tisscertificadodigital tisscertificadodigital)
			throws PersistenceException {
		this.validate(tisscertificadodigital);
		em.persist(tisscertificadodigital);
		return tisscertificadodigital;
	}

	@Override
	public Tisscertificadodigital UpdateTisscertificadodigital(
			Tisscertificadodigital tisscertificadodigital)
			throws PersistenceException {
		this.validate(tisscertificadodigital);
		return em.merge(tisscertificadodigital);
	}

	@Override
	public Tisscertificadodigital findByNrSeqPeriodoRadar(
			Tissperiodoradar nrseqperiodoradar) {
		Tisscertificadodigital result = null;
		// Named query results go into a TreeSet ordered by the entity's natural ordering; the
		// greatest element is returned, or null when the period has none.
		TreeSet<Tisscertificadodigital> values = new TreeSet<Tisscertificadodigital>(
				em.createNamedQuery("Tisscertificadodigital.findByNrseqperiodoradar")
					.setParameter("tissperiodoradar", nrseqperiodoradar).getResultList());
		
		result = values.isEmpty() ? null : values.last();
		return result;
	}

	private void validate(Tisscertificadodigital tisscertificadodigital) throws PersistenceException {
		// Only the exact value "S" keeps the certificate name and provider count; null or any
		// other value clears both on the passed object. Example: aocertificado "N" with
		// qtprestadores 5 is saved with qtprestadores null.
		if ( tisscertificadodigital.getAocertificado() ==  null || !tisscertificadodigital.getAocertificado().equals("S") ) {
			tisscertificadodigital.setNocertificado( null );
			tisscertificadodigital.setQtprestadores( null);
		}
		// Runs after the clearing step, so it only sees counts kept by "S"; negative counts are
		// rejected, while null and zero pass.
		if ( tisscertificadodigital.getQtprestadores() != null && tisscertificadodigital.getQtprestadores().intValue() < 0 ) {
			throw new PersistenceException( "Quantidade de prestadores deve ser maior que zero." );
		}		
	}
}
