package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Prestador;

import java.util.List;

import javax.ejb.Local;

/**
 * A Prestador business delegate, this class is used to execute CRUD
 * operations for Consulta de Prestador.
 * 
 * 
 */
@Local
public interface PrestadorManager {
	
	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/PrestadorManager";
	
	/** 
	 * Return a list of Prestador.
	 * 
	 * @return It is defined as List type because when the search is executed the return is an entity of type Prestador.
	 */
	List<Prestador> findByIdPrest(String idPrestador);
	/**
	 * Matches the provider name with LIKE, so callers supply any wildcards.
	 */
	List<Prestador> findByNoPrest(String noPrestador);
	/**
	 * Returns null on failure instead of throwing.
	 */
	List<Prestador> findAll();
	
}
