/*
 * Local EJB contract for creating, updating and querying Tissverificacaoelegibilidade entities per
 * Tissperiodoradar; the implementation validates an entity before writing it.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tissverificacaoelegibilidade;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public interface TissVerificacaoElegibilidadeManager {
	/**
	 * Same name as the LocalBinding on the implementing bean, so lookups by this constant reach
	 * it.
	 */
	public static final String JNDI_NAME = "ejb/TissVerificacaoElegibilidadeManager";
	
	public Tissverificacaoelegibilidade CreateTissverificacaoelegibilidade(Tissverificacaoelegibilidade entity) throws PersistenceException;
	
	public Tissverificacaoelegibilidade UpdateTissverificacaoelegibilidade(Tissverificacaoelegibilidade entity) throws PersistenceException;
	
	/**
	 * Returns at most one entity, or null when nothing matches.
	 */
	public Tissverificacaoelegibilidade findByTpmetodoeligibilidadeAndNrPeriodo(String tpmetodoeligibilidade, Tissperiodoradar nrseqperiodoradar);

	public List<Tissverificacaoelegibilidade> findByNrPeriodo(Tissperiodoradar nrseqperiodoradar);
	
}
