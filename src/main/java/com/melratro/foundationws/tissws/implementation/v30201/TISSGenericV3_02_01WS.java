/*
 * Adapts the version-neutral pipeline in TISSGenericWS to TISS 3.02.01. Endpoint subclasses pass
 * only their request and response classes. The three-argument commonMessageProcess then adds
 * MensagemTISS as the root message type and the VERSION_3_02_01 version string.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.StTissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissFaultWS;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

/**
 * Serviço TISS versão 3.02.01
 */
public abstract class TISSGenericV3_02_01WS extends TISSGenericWS {

	protected <T,U> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, T sourceMessage) throws TissFault {
		try {
			U result = commonMessageProcess(sourceClass, responseClass, MensagemTISS.class, sourceMessage, TISSVersion.VERSION_3_02_01.versionString());
			return result;
		} catch (Exception e) {
			// Every exception, checked or unchecked, is printed and then rethrown as a TissFault
			// with code ERRO_INESPERADO_SERVIDOR, so clients get a SOAP fault. The original
			// exception is kept as the cause, and its message becomes the fault message, which may
			// be null.
			e.printStackTrace();
			TissFaultWS faultWS = new TissFaultWS();
			faultWS.setTissFault(StTissFault.ERRO_INESPERADO_SERVIDOR);
			throw new TissFault(e.getMessage(), faultWS, e);
		}
	}
}
