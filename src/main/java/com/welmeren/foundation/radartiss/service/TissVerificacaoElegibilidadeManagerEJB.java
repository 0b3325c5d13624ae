/*
 * Persists and queries Tissverificacaoelegibilidade entities, with validate run before every
 * create and update. validate checks tpmetodoeligibilidade against the code table served by the
 * injected TissTabelaCodigoManager and rejects negative counts. It throws PersistenceException
 * before the EntityManager is touched. The finders run named queries keyed by a Tissperiodoradar.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade;

import java.util.List;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ejb/TissVerificacaoElegibilidadeManager")
public class TissVerificacaoElegibilidadeManagerEJB implements
		TissVerificacaoElegibilidadeManager {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	/**
	 * Code-table lookup used only by validate, to confirm that the method code exists.
	 */
	@EJB
	private TissTabelaCodigoManager emTabCodigo;

	public Tissverificacaoelegibilidade CreateTissverificacaoelegibilidade(Tissverificacaoelegibilidade entity) throws PersistenceException {
		validate(entity);
		em.persist(entity);
		return entity;
	}
		
	public Tissverificacaoelegibilidade UpdateTissverificacaoelegibilidade(Tissverificacaoelegibilidade entity) throws PersistenceException {
		// Validation runs before merge, so a rejected entity never reaches the persistence
		// context; the returned managed instance, not the argument, carries the merged state.
		validate(entity);
		return em.merge(entity);
	}
	
	public Tissverificacaoelegibilidade findByTpmetodoeligibilidadeAndNrPeriodo(String tpmetodoeligibilidade, Tissperiodoradar nrseqperiodoradar) {

		Tissverificacaoelegibilidade result = null;
		
		// The TreeSet orders results by the entity's natural ordering and drops any that compare
		// equal, so last() picks the greatest; an empty result yields null.
		TreeSet<Tissverificacaoelegibilidade> values = new TreeSet<Tissverificacaoelegibilidade>((List<Tissverificacaoelegibilidade>)
				em.createNamedQuery("Tissverificacaoelegibilidade.findByTpmetodoeligibilidadeAndNrPeriodo")
				.setParameter("tpmetodoeligibilidade", tpmetodoeligibilidade)
				.setParameter("nrseqperiodoradar", nrseqperiodoradar).getResultList());
		
		result = values.isEmpty() ? null: values.last();
			
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public List<Tissverificacaoelegibilidade> findByNrPeriodo(Tissperiodoradar nrseqperiodoradar) {

		List<Tissverificacaoelegibilidade> result = 
				em.createNamedQuery("Tissverificacaoelegibilidade.findByNrPeriodo")
				.setParameter("nrseqperiodoradar", nrseqperiodoradar).getResultList();
		
			
		return result;
	}
	
	private void validate(Tissverificacaoelegibilidade entity) throws PersistenceException {
		
		// The method code must exist under the METODOELEGIBILIDADE identifier in the code table; a
		// null lookup result rejects the entity before any count is checked.
		if (emTabCodigo.findByCdIdentificadorAndCdValor("METODOELEGIBILIDADE", entity.getTpmetodoeligibilidade()) == null) { throw new PersistenceException("Método de elegibilidade inválido.");}
		
		// Each count may be null or zero and only a negative value throws, so a qtconsulta of -1
		// fails while 0 passes; the first failing count decides the message.
		if (entity.getQtconsulta() != null && entity.getQtconsulta().intValue() < 0){throw new PersistenceException("Quantidade de prestadores para elegibilidade de consulta deve ser maior que zero.");}
		if (entity.getQtambulatorial() != null && entity.getQtambulatorial().intValue() < 0) { throw new PersistenceException("Quantidade de prestadores para elegibilidade de atendimento ambulatorial deve ser maior que zero.");}
		if (entity.getQtodontologico() != null && entity.getQtodontologico().intValue() < 0){throw new PersistenceException("Quantidade de prestadores para elegibilidade de tratamento odontológico deve ser maior que zero.");}
		if (entity.getQtdiagnoseterapia() != null && entity.getQtdiagnoseterapia().intValue() < 0){throw new PersistenceException("Quantidade de prestadores para elegibilidade de diagnose e terapia deve ser maior que zero.");}
		if (entity.getQtinternacao() != null && entity.getQtinternacao().intValue() < 0){throw new PersistenceException("Quantidade de prestadores para elegibilidade de internação deve ser maior que zero.");}

	
	}
	
}
