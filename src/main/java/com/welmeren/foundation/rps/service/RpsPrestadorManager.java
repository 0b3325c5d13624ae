package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsprestador;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * A RpsPrestador business delegate, this class is used to execute CRUD
 * operations for RpsPrestador information.
 * 
 * 
 */
@Local
public interface RpsPrestadorManager {

	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/RpsPrestadorManager";

	/**
	 * Create and persist an entity RpsPrestador.
	 */
	Rpsprestador createRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException;

	/** 
	 *  Detached and persist an entity RpsPrestador.
	 */
	Rpsprestador updateRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException;

	/**
	 * Remove an entity RpsPrestador.
	 */
	void deleteRpsPrestador(Rpsprestador rpsPrestador) throws PersistenceException;

	/**
	 * Find an entity RpsPrestador by parameters.
	 */
	Rpsprestador findByIdPrest(Rpsprestador rpsPrestador) throws PersistenceException;

	/** 
	 * Find all entities RpsPrestador.
	 */
	List<Rpsprestador> findAll() throws PersistenceException;

}
