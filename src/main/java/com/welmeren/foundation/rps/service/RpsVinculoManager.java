/*
 * Local business interface for storing and querying Rpsvinculo rows, looked up under JNDI_NAME.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpsvinculo;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public interface RpsVinculoManager {	
	/**
	 * Equals the jndiBinding on RpsVinculoManagerEJB, so a lookup by this constant reaches that
	 * bean.
	 */
	public static final String JNDI_NAME="ejb/RpsVinculoManager";

	public Rpsvinculo createRpsVinculo(Rpsvinculo rpsVinculo) throws PersistenceException;

	public Rpsvinculo updateRpsVinculo(Rpsvinculo rpsVinculo) throws PersistenceException;
 
    public void deleteRpsVinculo(long sequencialVinculo) throws PersistenceException;

    /**
     * Removes every Rpsvinculo whose nrsequencialprestador equals the given key, not a single row.
     */
    void deleteByIdPrest(long sequencialPrest) throws PersistenceException;

	public List<Rpsvinculo> findByIdPrest(Rpsprestador rpsPrestador) throws PersistenceException;
	
	public List<Rpsvinculo> findAll() throws PersistenceException;

}
