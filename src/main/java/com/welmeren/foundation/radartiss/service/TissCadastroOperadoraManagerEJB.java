/*
 * Stateless session bean that creates, updates, removes and looks up operator registration records
 * through a container-injected EntityManager. Create and update both run validate before touching
 * the persistence context, so a rejected record is never persisted or merged. Removal first asks
 * the injected period manager whether the operator already has period records, and refuses if it
 * does. Lookups go through named queries defined on the entity.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisscadastrooperadora;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean managing the entity Tisscadastrooperadora.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ejb/TissCadastroOperadoraManager")
public class TissCadastroOperadoraManagerEJB implements
		TissCadastroOperadoraManager {
	/*
	 * Dependency Injection Section
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Period manager used only by validadeDelete to find periods that reference an operator code;
	 * a non-empty result blocks deletion.
	 */
	@EJB
	private TissPeriodoRadarManager emPeriodo;

	@Override
	public Tisscadastrooperadora CreateTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException {
		validate(tisscadastrooperadora);
		// persist makes the passed instance itself managed, so the object returned is the
		// argument.
		em.persist(tisscadastrooperadora);
		return tisscadastrooperadora;
	}

	@Override
	public Tisscadastrooperadora UpdateTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException {
		validate(tisscadastrooperadora);
		// merge copies the state onto a managed instance and returns that instance, so callers
		// must keep the returned object rather than the argument.
		return em.merge(tisscadastrooperadora);
	}

	@Override
	public Tisscadastrooperadora RemoveTisscadastrooperadora(
			Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException {
		validadeDelete(tisscadastrooperadora);		
		// The entity is fetched by its code with getReference instead of removing the argument
		// directly, so a detached instance from the caller can still be deleted; the argument is
		// returned unchanged.
		em.remove(em.getReference(Tisscadastrooperadora.class,
				tisscadastrooperadora.getCdoperadora()));
		return tisscadastrooperadora;
	}

	@Override
	public Tisscadastrooperadora findByCdoperadora(String cdoperadora) {
		Tisscadastrooperadora result = null;
		// Results go into a TreeSet, which orders them by the entity's natural ordering and drops
		// elements that compare equal; last() then picks the greatest, and an empty result yields
		// null.
		TreeSet<Tisscadastrooperadora> values = new TreeSet<Tisscadastrooperadora>(
				em.createNamedQuery("Tisscadastrooperadora.findByCdoperadora")
						.setParameter("cdoperadora", cdoperadora)
						.getResultList());

		result = values.isEmpty() ? null : values.last();
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Tisscadastrooperadora> findAll() {
		List<Tisscadastrooperadora> result = (List<Tisscadastrooperadora>) em
				.createNamedQuery("Tisscadastrooperadora.findAll")
				.getResultList();
		return result;
	}

	private void validate(Tisscadastrooperadora tisscadastrooperadora)
			throws PersistenceException {
		// Checks run in order and stop at the first failure: code, then name, then CNPJ. An empty
		// string counts as missing for the first two. A null or empty CNPJ is accepted, and only a
		// non-empty one goes through IdNumberValidation.isValidCnpj.
		if (tisscadastrooperadora.getCdoperadora() == null
				|| tisscadastrooperadora. getCdoperadora().equals("")) {
			throw new PersistenceException(
					"Número de registro na ANS deve ser informado.");
		} else if (tisscadastrooperadora.getNooperadora() == null
				|| tisscadastrooperadora.getNooperadora().equals("")) {
			throw new PersistenceException(
					"Nome da operadora deve ser informado.");
		} else if ((tisscadastrooperadora.getNrcnpj() != null && !tisscadastrooperadora.getNrcnpj().equals("") )
				&& !IdNumberValidation.isValidCnpj(tisscadastrooperadora
						.getNrcnpj())) {
			throw new PersistenceException("CNPJ inválido.");
		}
	}
	
	private void validadeDelete( Tisscadastrooperadora tisscadastrooperadora ) throws PersistenceException {
		List<Tissperiodoradar> lstPeriodo = emPeriodo.findByCdOperadora( tisscadastrooperadora.getCdoperadora() );
		// Even one period returned for the operator code rejects the removal; a null list is
		// treated like an empty one.
		if ( lstPeriodo != null && lstPeriodo.size() > 0 )
			throw new PersistenceException( "Operadora não pode ser excluída pois já possui dados lançados." ) ;
			
	}
}
