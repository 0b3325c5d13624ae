package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissconectividade;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissConectividadeManager.
 * 
 */
@Local
public interface TissConectividadeManager {
	/**
	 * Name the local bean is bound under in JNDI. It must stay equal to the jndiBinding on
	 * TissConectividadeManagerEJB, because lookups through this constant resolve only that
	 * binding.
	 */
	public static final String JNDI_NAME = "ejb/TissConectividadeManager";

	/**
	 * Creates a new instance of Tissconectividade
	 * 
	 * @param tissconectividade
	 * @return
	 * @throws PersistenceException
	 */
	public Tissconectividade CreateTissconectividade(
			Tissconectividade tissconectividade) throws PersistenceException;

	/**
	 * Updates an existing instance of Tissconectividade
	 * 
	 * @param tissconectividade
	 * @return
	 * @throws PersistenceException
	 */
	public Tissconectividade UpdateTissconectividade(
			Tissconectividade tissconectividade) throws PersistenceException;

	/**
	 * Returns the instances of Tissconectividade of a period
	 * 
	 * @param nrseqperiodoradar
	 * @return
	 */
	public List<Tissconectividade> findByNrSeqPeriodoRadar(
			Tissperiodoradar nrseqperiodoradar);

	/**
	 * Returns an instance of Tissconectividade
	 * 
	 * @param cdformaacesso
	 * @param nrseqperiodoradar
	 * @return
	 */
	public Tissconectividade findByCdformaacessoAndNrPeriodo(
			String cdformaacesso, Tissperiodoradar nrseqperiodoradar);
}
