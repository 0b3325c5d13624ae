package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless session bean bound locally as ejb/RpsSolicitacaoManager; all persistence goes through
 * the container-injected EntityManager.
 */
@Stateless
@LocalBinding(jndiBinding="ejb/RpsSolicitacaoManager")
public class RpsSolicitacaoManagerEJB implements RpsSolicitacaoManager
		
{
	@PersistenceContext
	private EntityManager em;

   	public RpsSolicitacaoManagerEJB(){
	}

	/**
	 * Returns the same instance it was given, now managed by the persistence context.
	 */
	public Rpssolicitacao createRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException {
		em.persist(rpsSolicitacao);
		return rpsSolicitacao;
	}

    public void deleteRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException {
	}

	/**
	 * merge returns a managed copy, so callers must keep working with the returned object, not the
	 * argument.
	 */
	public Rpssolicitacao updateRpsSolicitacao(Rpssolicitacao rpsSolicitacao)
			throws PersistenceException {
		return em.merge(rpsSolicitacao);
	}

	public List<Rpssolicitacao> findByIdControl(Rpscontrole rpsControle) throws PersistenceException{
		return null;
	}
	
	public List<Rpssolicitacao> findAll() throws PersistenceException{
		return null;
	}

}
