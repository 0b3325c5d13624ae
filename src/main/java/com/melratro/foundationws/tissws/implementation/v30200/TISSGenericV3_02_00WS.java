/*
 * Connects the typed 3.02.00 endpoints to the generic message pipeline by fixing MensagemTISS as
 * the root type and passing the 3.02.00 version string, and turns every exception into a SOAP
 * TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.StTissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSGenericV3_02_00WS extends TISSGenericWS {
	
	//TODO Verify all exceptions caughts
	protected <T, U>  U commonMessageProcess(Class<T> sourceClass,
			Class<U> responseClass, T sourceMessage) throws TissFault {
		U result;
		
		try {
			result = this.commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_3_02_00.versionString());
		} catch (Exception exception) {
			// Every exception, checked or unchecked, becomes a TissFault marked
			// ERRO_INESPERADO_SERVIDOR that keeps the original message and cause.
			TissFaultWS faultMsg = new TissFaultWS();
			faultMsg.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
			throw new TissFault(exception.getMessage(), faultMsg, exception);
		}
		
		return result;
	}
}
