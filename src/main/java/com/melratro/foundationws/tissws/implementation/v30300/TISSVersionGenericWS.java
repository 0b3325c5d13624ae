/*
 * Pins the shared request pipeline to version 3.03.00 and turns any failure into the SOAP fault
 * type that the endpoints declare.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.StTissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSVersionGenericWS extends TISSGenericWS {

	protected <T,U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage)
			throws TissFault {
		try {
			// The inherited five-argument overload receives MensagemTISS as root type and the
			// 3.03.00 version string, so subclasses only have to name their request and response
			// classes.
			U result = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_3_03_00.versionString());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
			throw new TissFault(e.getMessage(), faultWS, e);
		}
	}
	
}
