package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisscertificadodigital;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissCertificadoDigitalManager.
 * 
 */
@Local
public interface TissCertificadoDigitalManager {
	/**
	 * Name the local bean is bound under in JNDI. It must stay equal to the jndiBinding on
	 * TissCertificadoDigitalManagerEJB, or lookups through this constant fail.
	 */
	public static final String JNDI_NAME = "ejb/TissCertificadoDigitalManager";

	/**
	 * Creates a new instance of Tisscertificadodigital
	 * 
	 * @param tisscertificadodigital
	 * @return
	 * @throws PersistenceException
	 */
	public Tisscertificadodigital CreateTisscertificadodigital(
			Tisscertificadodigital tisscertificadodigital)
			throws PersistenceException;

	/**
	 * Updates an existing instance of Tisscertificadodigital
	 * 
	 * @param tisscertificadodigital
	 * @return
	 * @throws PersistenceException
	 */
	public Tisscertificadodigital UpdateTisscertificadodigital(
			Tisscertificadodigital tisscertificadodigital)
			throws PersistenceException;

	/**
	 * Returns an instance of Tisscertificadodigital
	 * 
	 * @param nrseqperiodoradar
	 * @return
	 */
	public Tisscertificadodigital findByNrSeqPeriodoRadar(
			Tissperiodoradar nrseqperiodoradar);
}
