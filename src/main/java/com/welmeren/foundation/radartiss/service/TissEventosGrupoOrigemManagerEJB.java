/*
 * Stateless session bean that stores and queries event amounts per event group and reporting
 * period. Create and update first run validate, which checks the group code against the code table
 * through the injected code-table manager and rejects negative amounts. Only then is the record
 * persisted or merged. Lookups fetch either one record by group code and period or every record of
 * a period.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisseventosgrupoorigem;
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
 * Stateless bean managing the entity Tisseventosgrupoorigem.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ejb/TissEventosGrupoOrigemManager")
public class TissEventosGrupoOrigemManagerEJB implements
		TissEventosGrupoOrigemManager {
	/*
	 * Dependency Injection Section
	 */
	@PersistenceContext (name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Code-table manager used by validate to confirm that the group code exists under the
	 * GRUPOEVENTO identifier.
	 */
	@EJB
	private TissTabelaCodigoManager emTabCodigo;

	@Override
	public Tisseventosgrupoorigem CreateTisseventosgrupoorigem(
			Tisseventosgrupoorigem tisseventosgrupoorigem)
			throws PersistenceException {
		validate(tisseventosgrupoorigem);
		em.persist(tisseventosgrupoorigem);
		return tisseventosgrupoorigem;
	}

	@Override
	public Tisseventosgrupoorigem UpdateTisseventosgrupoorigem(
			Tisseventosgrupoorigem tisseventosgrupoorigem)
			throws PersistenceException {
		validate(tisseventosgrupoorigem);
		return em.merge(tisseventosgrupoorigem);
	}

	@Override
	public Tisseventosgrupoorigem findByCdgrupoeventoAndNrPeriodo(
			String cdgrupoevento, Tissperiodoradar nrseqperiodoradar) {
		Tisseventosgrupoorigem result = null;
		// Matches go into a TreeSet ordered by the entity's natural ordering; last() gives the
		// greatest, and an empty result gives null.
		TreeSet<Tisseventosgrupoorigem> values = new TreeSet<Tisseventosgrupoorigem>(
				em.createNamedQuery(
						"Tisseventosgrupoorigem.findByCdgrupoeventoAndNrPeriodo")
						.setParameter("cdgrupoevento", cdgrupoevento)
						.setParameter("nrseqperiodoradar", nrseqperiodoradar)
						.getResultList());

		result = values.isEmpty() ? null : values.last();
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Tisseventosgrupoorigem> findByNrPeriodo(
			Tissperiodoradar nrseqperiodoradar) {
		// The raw query list is cast unchecked to the entity type and returned as is.
		List<Tisseventosgrupoorigem> result = (List<Tisseventosgrupoorigem>) em
				.createNamedQuery("Tisseventosgrupoorigem.findByNrPeriodo")
				.setParameter("nrseqperiodoradar", nrseqperiodoradar)
				.getResultList();
		return result;
	}
		
	private void validate(Tisseventosgrupoorigem tisseventosgrupoorigem)
			throws PersistenceException {
		// A null lookup result means the code is not registered under GRUPOEVENTO, so the record
		// is rejected before any amount is checked.
		if (emTabCodigo.findByCdIdentificadorAndCdValor("GRUPOEVENTO", tisseventosgrupoorigem
				.getCdgrupoevento()) == null) {
			throw new PersistenceException("Código de grupo de evento inválido");
		} else if (tisseventosgrupoorigem.getVlredecontrcred() != null && tisseventosgrupoorigem.getVlredecontrcred().doubleValue() < 0)  {
			throw new PersistenceException("Valor de eventos de rede contratada / credenciada deve ser maior que zero.");
		}  else if (tisseventosgrupoorigem.getVlreembolsooutros() != null && tisseventosgrupoorigem.getVlreembolsooutros().doubleValue() < 0) {
			throw new PersistenceException("Valor de outros eventos / reenbolso deve ser maior que zero."); 
		}  else if (tisseventosgrupoorigem.getVlservicoproprio() != null && tisseventosgrupoorigem.getVlservicoproprio().doubleValue() < 0) {
			throw new PersistenceException("Valor de eventos de serviço próprio deve ser maior que zero.");
		}  else if (tisseventosgrupoorigem.getVltuss() != null && tisseventosgrupoorigem.getVltuss().doubleValue() < 0) {
			throw new PersistenceException("Valor de eventos com utilização da TUSS deve ser maior que zero.");
		}
	}
}
