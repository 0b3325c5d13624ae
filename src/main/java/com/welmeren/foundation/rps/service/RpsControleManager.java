package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * A RpsControle business delegate, this class is used to execute CRUD
 * operations for RpsControle information.
 * 
 * 
 */
@Local
public interface RpsControleManager {
	
	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/RpsControleManager";
	
	/** 
	 * Create and persist an entity RpsControle.
	 */
	Rpscontrole createRpsControle(Rpscontrole rpsControle) throws PersistenceException;
	
	/** 
	 *  Remove an entity RpsControle.
	 */
	void deleteRpsControle(Rpscontrole rpsControle) throws PersistenceException;
	
	/** 
	 *  Update an entity RpsControle.
	 */
	void updateRpsControle(Rpscontrole rpsControle) throws PersistenceException;
	
	/** 
	 *  Find an entity RpsControle by parameters.
	 */
	List<Rpscontrole> findByDate(Date dtInicio, Date dtFinal)throws PersistenceException;
	
	/** 
	 * Find an entity RpsControle by parameters.
	 */
	List<Rpscontrole> findByTpArquivo(String tpArquivo)throws PersistenceException;
	
	/** 
	 * Find an entity RpsControle by parameters.
	 */
	List<Rpscontrole> findByDateAndTpArquivo(Date dtInicio, Date dtFinal, String tpArquivo) throws PersistenceException;
	
	/** 
	 * Find all entities RpsControle.
	 */
	List<Rpscontrole> findAll() throws PersistenceException;

}
