/*
 * Local business contract for the person responsible for a radar period. It offers create, update
 * and a single lookup by period, and is bound under JNDI_NAME.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissresponsavelradar;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public abstract interface TissResponsavelRadarManager {
	public static final String JNDI_NAME = "ejb/TissResponsavelRadarManager";

	public abstract Tissresponsavelradar CreateTissresponsavelradar(Tissresponsavelradar entity)
			throws PersistenceException;

	public abstract Tissresponsavelradar UpdateTissresponsavelradar(Tissresponsavelradar entity)
			throws PersistenceException;

	/**
	 * Returns one record for the period, or null.
	 */
	public abstract Tissresponsavelradar findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar);
}
