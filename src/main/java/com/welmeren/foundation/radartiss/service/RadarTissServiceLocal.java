package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import javax.ejb.Local;

/**
 * Interface para a classe fachada.
 *
 */
@Local
public interface RadarTissServiceLocal {

	public static final String JNDI_NAME = "ejb/RadarTissServiceLocal";
	
	/**
	 * filename is relative to the system temp directory, and fileType is 1 to 3 as in the import.
	 * Returns true on success.
	 */
	Object processInputFile(String operadora, Integer periodo, Integer fileType, String filename) throws Exception;
	
	/**
     * Gera o XML do Radar TISS.
     *
     * @param tissperiodoradar Período a ser gerado o XML.
     * @return Objeto gerado
     * @throws Exception Erro de negócio.
     */
	
	Object generateXML(Tissperiodoradar tissperiodoradar) throws Exception;

}
