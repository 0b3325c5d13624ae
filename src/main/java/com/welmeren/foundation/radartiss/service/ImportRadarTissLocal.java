/*
 * Local EJB contract for the Radar TISS importer: one parser per file type, plus a dispatcher that
 * resolves the period record before it parses.
 */
package com.welmeren.foundation.radartiss.service;

import com.welmeren.foundation.radartiss.entity.Tissperiodoradar;

import javax.ejb.Local;

/**
 * Interface para a classe de importação.
 *
 */
@Local
public interface ImportRadarTissLocal {

    /**
     * JNDI name that the bean binds to through its LocalBinding.
     */
    public static final String JNDI_NAME = "ejb/ImportRadarTissLocal";
    
    void importFile(String operadora, Integer periodo, Integer fileType, String filename) throws Exception;
 
	void importQuestion1(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception; 
    
    void importQuestion2(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception;

    void importQuestion3(Tissperiodoradar periodoRadar, Integer periodo, String filename) throws Exception;

}
