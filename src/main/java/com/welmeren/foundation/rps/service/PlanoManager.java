package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Plano;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * A Plano business delegate, this class is used to execute CRUD
 * operations for Consulta de Planos.
 * 
 * 
 */
@Local
public interface PlanoManager {
	
	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/PlanoManager";
	
	/** 
	 * Return a list of Plano.
	 * 
	 * 	@return It is defined as List type because when the search is executed the return is an entity of type Plano.
	 */
	List<Plano> findByCdContrato(String cdContrato,Integer index) throws PersistenceException;
	/**
	 * Matches the plan name with LIKE, so callers add any wildcards. Under UNICOO the match
	 * ignores case; the other backends compare case as stored.
	 */
	List<Plano> findByNoContrato(String noContrato,Integer index) throws PersistenceException;
	/**
	 * Matches the ANS code, or the operator plan code, depending on the plan's regulation type.
	 * index has the same meaning as in findByCdContrato.
	 */
	List<Plano> findByCdANS(String cdANS,Integer index) throws PersistenceException;
	List<Plano> findAll() throws PersistenceException;
	
}
