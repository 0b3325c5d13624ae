/*
 * Base for the 2.02.03 endpoints. It runs each request through the inherited five-argument
 * commonMessageProcess, fixing the TISS message class and the 2.02.03 version string. Whatever is
 * thrown is caught first and then rethrown by type. As a result, callers see only the four checked
 * faults the endpoint signatures declare, or unchecked exceptions.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSGenericV2_02_03WS extends TISSGenericWS {

	protected <T, U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		
		Throwable targetException = null;
		U result = null;

		try{
			// Catching Exception lets a single chain of instanceof checks below choose the thrown
			// type, instead of one catch block per fault.
			result = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_2_02_03.versionString());
		}catch (Exception e) {
			targetException = e;
		}
				
		// The checks run in order, and the four declared faults pass through unchanged. For
		// example, a RemetenteInvalido is rethrown as the same object.
		if(targetException instanceof DestinatarioInvalido) {
			throw (DestinatarioInvalido) targetException;
		}else if(targetException instanceof HashInvalido) {
			throw (HashInvalido) targetException;
		}else if(targetException instanceof RemetenteInvalido) {
			throw (RemetenteInvalido) targetException;
		}else if(targetException instanceof VersaoInvalida) {
			throw (VersaoInvalida) targetException;			
		}else if(targetException instanceof RuntimeException) {
			throw (RuntimeException) targetException;
		}else if(targetException instanceof MensagemTISSInesperada) {
			throw new DestinatarioInvalido(targetException.getMessage(),targetException.getMessage());
		}else if(targetException != null) {
			throw new RuntimeException(targetException);
		}

		return result;
	}
}
