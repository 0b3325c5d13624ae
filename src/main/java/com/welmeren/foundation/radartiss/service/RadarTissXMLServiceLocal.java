/*
 * Local EJB contract, bound under JNDI_NAME, that builds one period's Radar TISS message and saves
 * it as XML.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;
import com.welmeren.saude.radarTiss.MensagemRadar;

import javax.ejb.Local;

@Local
public interface RadarTissXMLServiceLocal {
	public static final String JNDI_NAME = "ejb/RadarTissXMLServiceLocal";
	
	public MensagemRadar generateXML(Tissperiodoradar tissperiodoradar) throws Exception;
}
