package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissEventosGrupoOrigemManager.
 * 
 */
@Local
public interface TissEventosGrupoOrigemManager {
	/**
	 * Name the local bean is bound under in JNDI. It must stay equal to the jndiBinding on
	 * TissEventosGrupoOrigemManagerEJB, because lookups through this constant resolve only that
	 * binding.
	 */
	public static final String JNDI_NAME = "ejb/TissEventosGrupoOrigemManager";

	/**
	 * Creates a new instance of Tisseventosgrupoorigem
	 * 
	 * @param tisseventosgrupoorigem
	 * @return
	 * @throws PersistenceException
	 */
	public Tisseventosgrupoorigem CreateTisseventosgrupoorigem(
			Tisseventosgrupoorigem tisseventosgrupoorigem)
			throws PersistenceException;

	/**
	 * Updates an existing instance of Tisseventosgrupoorigem
	 * 
	 * @param tisseventosgrupoorigem
	 * @return
	 * @throws PersistenceException
	 */
	public Tisseventosgrupoorigem UpdateTisseventosgrupoorigem(
			Tisseventosgrupoorigem tisseventosgrupoorigem)
			throws PersistenceException;

	/**
	 * Returns an instance of Tisseventosgrupoorigem
	 * 
	 * @param cdgrupoevento
	 * @param nrseqperiodoradar
	 * @return
	 */
	public Tisseventosgrupoorigem findByCdgrupoeventoAndNrPeriodo(
			String cdgrupoevento, Tissperiodoradar nrseqperiodoradar);

	/**
	 * Returns the instances of Tisseventosgrupoorigem of a period
	 * 
	 * @param nrseqperiodoradar
	 * @return
	 */
	public List<Tisseventosgrupoorigem> findByNrPeriodo(
			Tissperiodoradar nrseqperiodoradar);
}
