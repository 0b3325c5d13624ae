package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tisseventosprestador;
import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

/**
 * Local interface for TissEventosPrestadorManager.
 * 
 */
@Local
public interface TissEventosPrestadorManager {
	
	/**
	 * Name the local bean is bound under in JNDI. It must match the binding of the implementing
	 * bean, since lookups through this constant use this exact string. Besides create, update and
	 * single removal, the interface deletes all events of a period in bulk, returning an int. It
	 * also returns the period's summed event value as a Double.
	 */
	public static final String JNDI_NAME = "ejb/TissEventosPrestadorManager";

	/**
	 * Creates a new instance of Tisseventosprestador
	 * 
	 * @param tisseventosprestador
	 * @return
	 * @throws PersistenceException
	 */
	public Tisseventosprestador CreateTisseventosprestador(Tisseventosprestador tisseventosprestador) throws PersistenceException;

	/**
	 * Updates an existing instance of Tisseventosprestador
	 * 
	 * @param tisseventosprestador
	 * @return
	 * @throws PersistenceException
	 */
	public Tisseventosprestador UpdateTisseventosprestador(Tisseventosprestador tisseventosprestador) throws PersistenceException;

	/**
	 * Delete all instances of tisseventosprestador by nrSeqPeriodoRadar
	 * 
	 * @param nrSeqPeriodoRadar
	 * @return int
	 * @throws PersistenceException
	 */
	public int DeleteEventosPrestadorByNrPeriodo(Tissperiodoradar nrSeqPeriodoRadar) throws PersistenceException;
	
	/**
	 * Find a list by Nr Seq Periodo Radar
	 * 
	 * @param nrseqperiodoradar
	 * @return
	 */
	public List<Tisseventosprestador> findByNrPeriodo (Tissperiodoradar nrseqperiodoradar);
	
	/**
	 * Remove an existing instance of Tisseventosprestador
	 * 
	 * @param tisseventosprestador
	 * @throws PersistenceException
	 */
	public void RemoveEventPrest ( Tisseventosprestador tisseventosprestador ) throws PersistenceException;

	/**
	 * Returns an instance of Tisseventosprestador
	 * 
	 * @param nrsequencial
	 * @return
	 */
	public Tisseventosprestador findByNrsequencial( Long nrsequencial ) ;

	/**
	 * Returns the sum of eventos tisseventosprestador by nrSeqPeriodoRadar 
	 * @param nrSeqPeriodoRadar
	 * @return Double
	 */
	public Double getPeriodTotalEventsValue( Tissperiodoradar nrSeqPeriodoRadar );
}
