/*
 * Shared routine for the v3.04.00 endpoints. It passes each request to the generic TISSGenericWS
 * processing, naming MensagemTISS as the root message type and adding the 3.04.00 version string,
 * and turns any exception into a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.StTissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSVersionGenericWS extends TISSGenericWS {
	protected <T, U> U commonMessageProcess(Class<T> sourceClass, 
			  Class<U> responseClass,
			  T sourceMessage) throws TissFault {
		U result;
		
		try {
			// The endpoints supply only the request and reply types, and the root type and version
			// are fixed here for this schema version.
			result = commonMessageProcess(sourceClass, responseClass,
					MensagemTISS.class,
					sourceMessage,
					TISSVersion.VERSION_3_04_00.versionString());
		} catch (Exception e) {
			e.printStackTrace();
			// Any Exception becomes a TissFault with code ERRO_INESPERADO_SERVIDOR; the cause is
			// kept and its message is reused, even when that message is null.
			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
			throw new TissFault(e.getMessage(), faultWS, e);
		}
		
		return result;
	}	
}
