package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissdocstramitadosempapel;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissDocsTramitadosEmPapelManager.
 * 
 */
@Local
public interface TissDocsTramitadosEmPapelManager {
	/**
	 * Name the local bean is bound under in JNDI. It must stay equal to the jndiBinding on
	 * TissDocsTramitadosEmPapelManagerEJB, or lookups through this constant fail.
	 */
	public static final String JNDI_NAME = "ejb/TissDocsTramitadosEmPapelManager";

	/**
	 * Creates a new instance of Tissdocstramitadosempapel
	 * 
	 * @param tissdocstramitadosempapel
	 * @return
	 * @throws PersistenceException
	 */
	public Tissdocstramitadosempapel CreateTissdocstramitadosempapel(
			Tissdocstramitadosempapel tissdocstramitadosempapel)
			throws PersistenceException;

	/**
	 * Updates an existing instance of Tissdocstramitadosempapel
	 * 
	 * @param tissdocstramitadosempapel
	 * @return
	 * @throws PersistenceException
	 */
	public Tissdocstramitadosempapel UpdateTissdocstramitadosempapel(
			Tissdocstramitadosempapel tissdocstramitadosempapel)
			throws PersistenceException;

	/**
	 * Returns an instance of Tissdocstramitadosempapel
	 * 
	 * @param nrseqperiodoradar
	 * @return
	 */
	public Tissdocstramitadosempapel findByNrSeqPeriodoRadar(
			Tissperiodoradar nrseqperiodoradar);
}
