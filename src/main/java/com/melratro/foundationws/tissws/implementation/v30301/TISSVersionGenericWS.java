/*
 * Binds the endpoints of this version to the generic TISSGenericWS processing. It fixes the root
 * message class to MensagemTISS and the version to 3.03.01, and turns any exception into a
 * TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.StTissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSVersionGenericWS extends TISSGenericWS {

	protected <T, U> U commonMessageProcess(Class<T> sourceClass,
			Class<U> responseClass, T sourceMessage) throws TissFault {

		try {

			// Delegates to the inherited five-argument overload.
			U result = commonMessageProcess(sourceClass, responseClass,
					MensagemTISS.class, sourceMessage, TISSVersion.VERSION_3_03_01.versionString());
			return result;

		} catch (Exception e) {

			e.printStackTrace();

			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);

			// Every failure carries ERRO_INESPERADO_SERVIDOR along with the exception message and
			// cause, so even a TissFault thrown inside is wrapped again.
			throw new TissFault(e.getMessage(), faultWS, e);
		}

	}

}
