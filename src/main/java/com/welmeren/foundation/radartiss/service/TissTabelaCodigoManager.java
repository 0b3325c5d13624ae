/*
 * Local business contract for the code table. It offers create, update, a single lookup by
 * identifier plus value, and a list of all values under one identifier.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisstabelacodigo;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public abstract interface TissTabelaCodigoManager {
	public static final String JNDI_NAME = "ejb/TissTabelaCodigoManager";

	public abstract Tisstabelacodigo CreateTisstabelacodigo(Tisstabelacodigo entity) throws PersistenceException;

	public abstract Tisstabelacodigo UpdateTisstabelacodigo(Tisstabelacodigo entity) throws PersistenceException;

	/**
	 * Returns at most one row, or null when the pair is unknown.
	 */
	public abstract Tisstabelacodigo findByCdIdentificadorAndCdValor(String cdIdentificador, String cdValor);

	public abstract List<Tisstabelacodigo> findByCdidentificador(String cdIdentificador);
}
