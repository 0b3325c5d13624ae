/*
 * Validates, stores and reads back event-per-provider rows that belong to a radar period. Create
 * and update both run the same private validation before the persistence context is touched, so an
 * entity that fails a check is never persisted or merged. The period-level operations are a bulk
 * delete, a list query and a sum of guide totals, all keyed by the same period entity. Lookup of a
 * single row goes through a sorted set, and removal reuses that lookup to get a managed instance.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisseventosprestador;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeSet;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ejb/TissEventosPrestadorManager")
public class TissEventosPrestadorManagerEJB implements TissEventosPrestadorManager {
	/**
	 * Container-injected persistence context, unit DSFoundationAutorizadorEJB; every method in
	 * this bean reads and writes through it.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Returns the argument itself after persist, so the caller keeps working with the instance
	 * that is now managed.
	 */
	public Tisseventosprestador CreateTisseventosprestador(Tisseventosprestador entity) throws PersistenceException {
		Valide(entity);

		this.em.persist(entity);
		return entity;
	}

	/**
	 * Checks run in a fixed order, and the first one that fails throws with its own message. Null
	 * and blank are tested separately, so a value of only spaces fails like null does.
	 */
	private void Valide(Tisseventosprestador entity) throws PersistenceException {
		if (entity.getTpidentificacao() == null)
			throw new PersistenceException("Campo Tipo de Identificação é obrigatório.");
		if (entity.getTpidentificacao().trim().equalsIgnoreCase(""))
			throw new PersistenceException("Campo Tipo de Identificação é obrigatório.");
		if (entity.getCdidentificacao() == null)
			throw new PersistenceException("Campo Identificação é obrigatório.");
		if (entity.getCdidentificacao().trim().equalsIgnoreCase(""))
			throw new PersistenceException("Campo Identificação é obrigatório.");
		if (entity.getTpguia() == null)
			throw new PersistenceException("Campo tipo de guia é obrigatório.");
		if (entity.getTpguia().trim().equalsIgnoreCase(""))
			throw new PersistenceException("Campo tipo de guia é obrigatório.");

		// The comparison is exact and untrimmed, so " 1" passes the blank check above but is
		// rejected here. Guide type below follows the same rule, with codes "1" to "7".
		if ((entity.getTpidentificacao() != null) && ((!entity.getTpidentificacao().equals("1"))
				&& (!entity.getTpidentificacao().equals("2")) && (!entity.getTpidentificacao().equals("3")))) {
			throw new PersistenceException("Tipo de identificação do prestador inválido.");
		}

		if ((entity.getTpguia() != null) && ((!entity.getTpguia().equals("1"))
				&& (!entity.getTpguia().equals("2")) && (!entity.getTpguia().equals("3"))
				&& (!entity.getTpguia().equals("4")) && (!entity.getTpguia().equals("5"))
				&& (!entity.getTpguia().equals("6")) && (!entity.getTpguia().equals("7")))) {
			throw new PersistenceException("Tipo de guia inválido.");
		}

		// Only whether parsing succeeds matters. Anything Long.parseLong accepts passes, so
		// "00123" and "-5" pass, while "12a" or a 20-digit value throws and is reported with this
		// message.
		try {
			Long.valueOf(Long.parseLong(entity.getCdidentificacao()));
		} catch (Exception e) {
			throw new PersistenceException("Código de identificação deve conter apenas números.");
		}

		// A null amount is allowed, and only strictly negative values fail, so 0 passes. The five
		// checks that follow use the same rule.
		if ((entity.getQtguiastiss() != null) && (entity.getQtguiastiss().doubleValue() < 0.0D)) {
			throw new PersistenceException("Quantidade de guias no padrão TISS deve ser maior que zero.");
		}

		if ((entity.getQtitenstiss() != null) && (entity.getQtitenstiss().doubleValue() < 0.0D)) {
			throw new PersistenceException("Quantidade de itens no padrão TISS deve ser maior que zero.");
		}

		if ((entity.getVltotaltiss() != null) && (entity.getVltotaltiss().doubleValue() < 0.0D)) {
			throw new PersistenceException("Valor das guias no padrão TISS deve ser maior que zero.");
		}

		if ((entity.getQttotalguias() != null) && (entity.getQttotalguias().doubleValue() < 0.0D)) {
			throw new PersistenceException("Quantidade total de guias deve ser maior que zero.");
		}

		if ((entity.getQttotalitens() != null) && (entity.getQttotalitens().doubleValue() < 0.0D)) {
			throw new PersistenceException("Quantidade total de itens deve ser maior que zero.");
		}

		if ((entity.getVltotalguias() != null) && (entity.getVltotalguias().doubleValue() < 0.0D))
			throw new PersistenceException("Valor total das guias deve ser maior que zero.");
	}

	/**
	 * The same rules as on create apply.
	 */
	public Tisseventosprestador UpdateTisseventosprestador(Tisseventosprestador entity) throws PersistenceException {
		Valide(entity);

		return this.em.merge(entity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissEventosPrestadorManager#DeleteEventosPrestadorByNrPeriodo(com.welmeren.
	 * foundation.radartiss.entity.Tissperiodoradar)
	 */
	public int DeleteEventosPrestadorByNrPeriodo(Tissperiodoradar nrseqperiodoradar) throws PersistenceException {
		// Bulk JPQL delete that runs in the database; entities already loaded into this
		// persistence context are not updated by it.
		Query query = this.em.createNamedQuery("Tisseventosprestador.deleteByNrPeriodo").setParameter("nrseqperiodoradar",
				nrseqperiodoradar);

		// Count of rows deleted, which is 0 when the period has none.
		int deleted = query.executeUpdate();

		return deleted;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.welmeren.foundation.radartiss.service.TissEventosPrestadorManager#findByNrPeriodo(com.welmeren.
	 * foundation.radartiss.entity.Tissperiodoradar)
	 */
	public List<Tisseventosprestador> findByNrPeriodo(Tissperiodoradar nrseqperiodoradar) {
		// Raw list from the named query, returned unchanged; it is empty when nothing matches.
		List result = this.em.createNamedQuery("Tisseventosprestador.findByNrPeriodo").setParameter("nrseqperiodoradar",
				nrseqperiodoradar).getResultList();

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissEventosPrestadorManager#RemoveEventPrest(com.welmeren.foundation
	 * .radartiss.entity.Tisseventosprestador)
	 */
	public void RemoveEventPrest(Tisseventosprestador entity) throws PersistenceException {
		// Reloads the row by sequence number so that remove gets a managed instance. Only
		// getNrsequencial is read from the argument.
		entity = findByNrsequencial(entity.getNrsequencial());
		if (entity == null)
			throw new PersistenceException("Evento do prestador não encontrado.");
		this.em.remove(entity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissEventosPrestadorManager#findByNrsequencial(java.lang.Long)
	 */
	public Tisseventosprestador findByNrsequencial(Long nrsequencial) {
		Tisseventosprestador result = null;

		// The results go into a TreeSet, so the entity must be comparable by natural ordering, and
		// rows that compare equal collapse into one.
		TreeSet<Tisseventosprestador> values = new TreeSet(this.em.createNamedQuery("Tisseventosprestador.findByNrsequencial")
				.setParameter("nrsequencial", nrsequencial).getResultList());

		// last() gives the greatest element, and the result is null when the query finds nothing.
		result = values.isEmpty() ? null : values.last();

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmeren.foundation.radartiss.service.TissEventosPrestadorManager#getPeriodTotalEventsValue
	 * (com.welmeren.foundation.radartiss.entity.Tissperiodoradar)
	 */
	@SuppressWarnings("unchecked")
	public Double getPeriodTotalEventsValue(Tissperiodoradar nrseqperiodoradar) {
		// SUM yields null in JPQL when no row of the period matches.
		String qlString = "SELECT SUM(t.vltotalguias) FROM Tisseventosprestador t WHERE t.nrseqperiodoradar = :nrseqperiodoradar";
		Query q = this.em.createQuery(qlString).setParameter("nrseqperiodoradar", nrseqperiodoradar);

		Double result = 0.0D;

		// A null sum leaves the result at 0.0. Otherwise the BigDecimal sum is converted, so rows
		// of 10.50 and 4.25 give 14.75.
		if (q.getSingleResult() != null) {
			result = Double.valueOf(((BigDecimal) q.getSingleResult()).doubleValue());
		}

		return result;
	}
}
