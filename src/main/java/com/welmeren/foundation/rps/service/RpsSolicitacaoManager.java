package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local business interface bound at JNDI_NAME. findByIdControl lists the RpsSolicitacao entries
 * linked to one Rpscontrole.
 */
@Local
public interface RpsSolicitacaoManager {

	/** The JNDI name to which the EJB is bound. */
	static final String JNDI_NAME = "ejb/RpsSolicitacaoManager";
	
	/** 
	 * Create and persist an entity RpsSolicitacao.
	 */
	Rpssolicitacao createRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException;
	
	/** 
	 *  Detached and persist an entity RpsSolicitacao.
	 */
	Rpssolicitacao updateRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException;

	/**
	 * Remove an entity RpsSolicitacao.
	 */
	void deleteRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException;

	/**
	 * Find an entity RpsSolicitacao by parameters.
	 */
	List<Rpssolicitacao> findByIdControl(Rpscontrole rpsControle) throws PersistenceException;

	/** 
	 * Find all entities RpsSolicitacao.
	 */
	List<Rpssolicitacao> findAll() throws PersistenceException;
}
