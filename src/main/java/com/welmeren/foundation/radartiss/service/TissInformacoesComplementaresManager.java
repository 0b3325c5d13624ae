/*
 * Local business contract for the complementary-information record of a radar period. It offers
 * create, update and a single lookup by period, and is bound under JNDI_NAME by its stateless
 * implementation.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissinformacoescomplementares;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public abstract interface TissInformacoesComplementaresManager {
	public static final String JNDI_NAME = "ejb/TissInformacoesComplementaresManager";

	public abstract Tissinformacoescomplementares CreateTissinformacoescomplementares(
			Tissinformacoescomplementares entity) throws PersistenceException;

	public abstract Tissinformacoescomplementares UpdateTissinformacoescomplementares(
			Tissinformacoescomplementares entity) throws PersistenceException;

	/**
	 * Returns one record for the period, or null.
	 */
	public abstract Tissinformacoescomplementares findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar);
}
