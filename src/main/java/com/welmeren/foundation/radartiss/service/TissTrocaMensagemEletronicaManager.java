/*
 * Local business contract for the electronic message-exchange rows of a radar period. It offers
 * create, update, a list of every row of a period, and one row by message type within a period.
 * The period manager seeds six such rows per new period, with types "1" to "6".
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.foundation.radartiss.entity.Tisstrocamensagemeletronica;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.PersistenceException;

@Local
public abstract interface TissTrocaMensagemEletronicaManager {
	public static final String JNDI_NAME = "ejb/TissTrocaMensagemEletronicaManager";

	public abstract Tisstrocamensagemeletronica CreateTisstrocamensagemeletronica(
			Tisstrocamensagemeletronica entity) throws PersistenceException;

	public abstract Tisstrocamensagemeletronica UpdateTisstrocamensagemeletronica(
			Tisstrocamensagemeletronica entity) throws PersistenceException;

	public abstract List<Tisstrocamensagemeletronica> findByNrSeqPeriodoRadar(Tissperiodoradar nrSeqPeriodoRadar);

	/**
	 * The message type comes first and the period second; returns a single row.
	 */
	public abstract Tisstrocamensagemeletronica findByTpmensagemAndNrPeriodo(String tpmensagem, Tissperiodoradar nrSeqPeriodoRadar);
}
