/*
 * Stateless bean over the code table with plain persist and merge and two named-query lookups.
 * Codes are grouped by an identifier: an identifier with a value picks one entry, and an
 * identifier alone lists the whole group.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisstabelacodigo;

import java.util.List;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = TissTabelaCodigoManager.JNDI_NAME)
public class TissTabelaCodigoManagerEJB implements TissTabelaCodigoManager {
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.welmeren.foundation.radartiss.service.TissTabelaCodigoManager#
	 * CreateTisstabelacodigo(com.welmeren.foundation.radartiss.entity.Tisstabelacodigo)
	 */
	public Tisstabelacodigo CreateTisstabelacodigo(Tisstabelacodigo entity) throws PersistenceException {
		// Persists without validation and returns the same instance, now managed.
		this.em.persist(entity);
		return entity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.welmeren.foundation.radartiss.service.TissTabelaCodigoManager#
	 * UpdateTisstabelacodigo(com.welmeren.foundation.radartiss.entity.Tisstabelacodigo
	 * )
	 */
	public Tisstabelacodigo UpdateTisstabelacodigo(Tisstabelacodigo entity) throws PersistenceException {
		// merge returns the managed copy, which is what callers should keep using instead of the
		// argument.
		return this.em.merge(entity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissTabelaCodigoManager#findByCdIdentificadorAndCdValor
	 * (java.lang.String, java.lang.String)
	 */
	public Tisstabelacodigo findByCdIdentificadorAndCdValor(String cdIdentificador, String cdValor) {
		Tisstabelacodigo result = null;

		// Both parameters are bound into the named query. The results pass through a TreeSet, so
		// the entity must be comparable by natural ordering.
		TreeSet<Tisstabelacodigo> values = new TreeSet(this.em.createNamedQuery("Tisstabelacodigo.findByCdidentificadorAndCdvalor")
				.setParameter("cdidentificador", cdIdentificador).setParameter("cdvalor", cdValor).getResultList());

		// Gives the greatest element under natural ordering, or null when nothing matches.
		result = values.isEmpty() ? null : values.last();
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissTabelaCodigoManager#findByCdidentificador(java
	 * .lang.String)
	 */
	public List<Tisstabelacodigo> findByCdidentificador(String cdIdentificador) {
		// Raw list in the query's own order; it is empty when the identifier has no values.
		List result = this.em.createNamedQuery("Tisstabelacodigo.findByCdidentificador")
				.setParameter("cdidentificador", cdIdentificador).getResultList();
		return result;
	}
}
