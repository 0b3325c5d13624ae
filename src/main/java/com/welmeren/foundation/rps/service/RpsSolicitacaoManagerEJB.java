/*
 * Stateless session bean that persists, merges, removes and queries Rpssolicitacao rows through a
 * container-injected EntityManager, under a local JNDI binding. The two finders run named queries.
 * Deletion first reloads the row by its key, so the managed instance, not the caller's copy, is
 * the one removed and unlinked from its Rpscontrole.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="ejb/RpsSolicitacaoManager")
public class RpsSolicitacaoManagerEJB implements RpsSolicitacaoManager
		
{
	@PersistenceContext
	private EntityManager em;

   	public RpsSolicitacaoManagerEJB(){
	}

	public Rpssolicitacao createRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException {
		// persist makes the given instance itself managed, so the same object is returned rather
		// than a copy.
		em.persist(rpsSolicitacao);
		return rpsSolicitacao;
	}

	/**
	 * Takes the request out of its control's collection too: that collection cascades persist, and
	 * would otherwise store the request again at flush.
	 */
    public void deleteRpsSolicitacao(Rpssolicitacao rpsSolicitacao) throws PersistenceException {
		// Only the key of the argument is used. If no row has that key, find returns null and the
		// next line throws NullPointerException.
		Rpssolicitacao solicitacao = em.find(Rpssolicitacao.class, rpsSolicitacao.getNrsequencial());
		solicitacao.getRpscontrole().getRpssolicitacaos().remove(solicitacao);
		em.remove(solicitacao);
	}

	public Rpssolicitacao updateRpsSolicitacao(Rpssolicitacao rpsSolicitacao)
			throws PersistenceException {
		// merge returns a managed instance and leaves the argument detached, so callers must use
		// the returned object.
		return em.merge(rpsSolicitacao);
	}

	public List<Rpssolicitacao> findByIdControl(Rpscontrole rpsControle) throws PersistenceException{
		@SuppressWarnings("unchecked")
		List<Rpssolicitacao> result = em.createNamedQuery("Rpssolicitacao.findByIdControl").setParameter("nrsequencial", Long.valueOf(rpsControle.getNrsequencial())).getResultList();
		return result;
	}
	
	public List<Rpssolicitacao> findAll() throws PersistenceException{
		@SuppressWarnings("unchecked")
		List<Rpssolicitacao> result = em.createNamedQuery("Rpssolicitacao.findAll").getResultList();
		return result;
	}

}
