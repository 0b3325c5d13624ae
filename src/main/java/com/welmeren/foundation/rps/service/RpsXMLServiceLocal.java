/*
 * Local EJB contract for turning one Rpscontrole into an XML file on disk, with one JNDI name for
 * each bean variant.
 */
package com.welmeren.foundation.rps.service;

import com.welmeren.foundation.rps.entity.Rpscontrole;

import javax.ejb.Local;

@Local
public interface RpsXMLServiceLocal {
	 /**
	  * Implementing beans pass one of these names to LocalBinding.
	  */
	 public final static String JNDI_NAME_INCLUSAO = "ejb/RpsXMLInclusaoServiceLocal";
	 public final static String JNDI_NAME_ALTERACAO = "ejb/RpsXMLAlteracaoServiceLocal";
	 public final static String JNDI_NAME_EXCLUSAO = "ejb/RpsXMLExclusaoServiceLocal";
	 public final static String JNDI_NAME_VINCULO = "ejb/RpsXMLVinculoServiceLocal";

	 void generateXML(Rpscontrole rpsControle) throws Exception;

}
