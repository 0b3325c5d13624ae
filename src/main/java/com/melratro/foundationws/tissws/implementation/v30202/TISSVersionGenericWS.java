/*
 * Adapts the version-independent TISSGenericWS pipeline to TISS 3.02.02 by supplying MensagemTISS
 * as the root message class and the 3.02.02 version string, and turns any failure into a
 * TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.StTissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSVersionGenericWS extends TISSGenericWS {

	@SuppressWarnings("unchecked")
	protected <T,U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage) throws TissFault{
		U result;
		
		try {
			result = this.commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, 
					TISSVersion.VERSION_3_02_02.versionString());
		} catch (Exception e) {
			e.printStackTrace();
			
			// Every caught exception, a TissFault from the pipeline included, is rewrapped with
			// ERRO_INESPERADO_SERVIDOR; the original stays reachable as the cause.
			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);			
			throw new TissFault(e.getMessage(), faultWS, e);
		}
		
		return result;
	}
}
