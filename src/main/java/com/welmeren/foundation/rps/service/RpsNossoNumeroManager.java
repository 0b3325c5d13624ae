package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsnossonumero;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * A RpsNossoNumero business delegate, this class is used to execute CRUD
 * operations for RpsNossoNumero information.
 * 
 * 
 */
@Local
public interface RpsNossoNumeroManager {

	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/RpsNossoNumeroManager";

	/**
	 * Create and persist an entity RpsNossoNumero.
	 */
	Rpsnossonumero createRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException;
	
	/** 
	 *  Detached and persist an entity RpsNossoNumero.
	 */
	Rpsnossonumero updateRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException;

	/**
	 * Remove an entity RpsNossoNumero.
	 */
	void deleteRpsNossoNumero(Rpsnossonumero rpsNossoNumero) throws PersistenceException;

	/**
	 * Find an entity RpsNossoNumero by parameters.
	 */
	Rpsnossonumero findById(Rpsnossonumero rpsNossoNumero) throws PersistenceException;

	/** 
	 * Find all entities RpsNossoNumero.
	 */
	List<Rpsnossonumero> findAll() throws PersistenceException;
}
