/*
 * Narrows the processing inherited from TISSGenericWS to 2.02.02, fixing the envelope class to
 * this version's MensagemTISS and the version string to 2.02.02. Its main job is exception
 * translation: whatever the inner call throws is caught and re-thrown in a form that fits the four
 * faults the 2.02.02 endpoints declare.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;

import com.melratro.foundationws.tissws.implementation.TISSGenericWS;
import com.melratro.saude.tiss.TISSVersion;

public abstract class TISSGenericV2_02_02WS extends TISSGenericWS {

	protected <T, U> U commonMessageProcess(final Class<T> sourceClass, final Class<U> responseClass, final T sourceMessage)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {

		Throwable targetException = null;

		U result = null;

		try {
			// The five-argument overload is inherited. Passing MensagemTISS.class and the 2.02.02
			// version string fixes both values for every caller of this overload.
			result = this.commonMessageProcess(sourceClass, responseClass, MensagemTISS.class,
					sourceMessage, TISSVersion.VERSION_2_02_02.versionString());
		} catch (Exception e) {
			targetException = e;
		}

		// The checks run in order. For example, a HashInvalido is re-thrown unchanged, while a
		// MensagemTISSInesperada("bad") becomes a DestinatarioInvalido with "bad" passed as both
		// arguments; a null exception skips every branch and the result is returned.
		if (targetException instanceof DestinatarioInvalido) {
			throw (DestinatarioInvalido) targetException;
		} else if (targetException instanceof HashInvalido) {
			throw (HashInvalido) targetException;
		} else if (targetException instanceof RemetenteInvalido) {
			throw (RemetenteInvalido) targetException;
		} else if (targetException instanceof VersaoInvalida) {
			throw (VersaoInvalida) targetException;
		} else if (targetException instanceof RuntimeException) {
			throw (RuntimeException) targetException;
		} else if (targetException instanceof MensagemTISSInesperada) {
			throw new DestinatarioInvalido(targetException.getMessage(), targetException.getMessage());
		} else if (targetException != null) {
			throw new RuntimeException(targetException);
		}
		
		// Any other checked exception is wrapped in a RuntimeException.
		return result;
	}
}
