/*
 * Local interface whose single method takes a MensagemTISS and returns an untyped Object.
 */
package com.melratro.foundationws.tissws;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

import javax.ejb.Local;

@Local
public interface ClassError {
	final static String JNDI_NAME = "ejb3/ClassError";

	public Object returnXmlError(MensagemTISS mt);

}
