package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisscadastrooperadora;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissCadastroOperadoraManager.
 * 
 */
@Local
public interface TissCadastroOperadoraManager {
	/**
	 * Name the local bean is bound under in JNDI. It must stay equal to the jndiBinding on
	 * TissCadastroOperadoraManagerEJB, because lookups through this constant resolve only that
	 * binding. Changing one without the other makes lookups by this name fail at runtime.
	 */
	public static final String JNDI_NAME = "ejb/TissCadastroOperadoraManager";

	/**
	 * Creates a new instance of Tisscadastrooperadora
	 * 
	 * @param tisscadastrooperadora
	 * @return
	 * @throws PersistenceException
	 */
	public Tisscadastrooperadora CreateTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException;

	/**
	 * Updates an existing instance of Tisscadastrooperadora
	 * 
	 * @param tisscadastrooperadora
	 * @return
	 * @throws PersistenceException
	 */
	public Tisscadastrooperadora UpdateTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException;

	/**
	 * Removes an existing instance of Tisscadastrooperadora
	 * 
	 * @param tisscadastrooperadora
	 * @return
	 * @throws PersistenceException
	 */
	public Tisscadastrooperadora RemoveTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException;

	/**
	 * Returns an instance of Tisscadastrooperadora
	 * 
	 * @param cdoperadora
	 * @return
	 */
	public Tisscadastrooperadora findByCdoperadora(String cdoperadora);

	/**
	 * Returns all instances of Tisscadastrooperadora
	 * 
	 * @return
	 */
	public List<Tisscadastrooperadora> findAll();
}
