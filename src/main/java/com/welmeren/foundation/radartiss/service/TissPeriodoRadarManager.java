/*
 * Local business contract for radar periods. It covers create, update, a lookup by operator code
 * and period number, a lookup by sequence number, and a list of all periods of one operator.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public abstract interface TissPeriodoRadarManager {
	public static final String JNDI_NAME = "ejb/TissPeriodoRadarManager";

	public abstract Tissperiodoradar CreateTissperiodoradar(Tissperiodoradar entity) throws PersistenceException;

	public abstract Tissperiodoradar UpdateTissperiodoradar(Tissperiodoradar entity) throws PersistenceException;

	/**
	 * The period number is the first parameter and the operator code the second.
	 */
	public abstract Tissperiodoradar findByCdOperadoraAndNrperiodo(Integer nrperiodo, String cdoperadora);

	public abstract Tissperiodoradar findByNrsequencial(Long nrsequencial);

	public abstract List<Tissperiodoradar> findByCdOperadora(String cdoperadora);
}
