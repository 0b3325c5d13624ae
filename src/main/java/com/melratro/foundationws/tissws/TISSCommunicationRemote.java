/*
 * Declares the remote EJB contract that hands a TISS XML message to a processing method chosen by
 * TISS schema version. The versioned methods each declare the checked faults of that version's
 * generated package. Messages and results are typed as Object, so callers must pass what the
 * chosen version expects and cast the result. The unversioned processMessage also takes a key pair
 * id, an authorization type code and a flag for returning created files.
 */
package com.melratro.foundationws.tissws;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.SintaxeTISSInvalida;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;

import javax.ejb.Remote;

@Remote
public interface TISSCommunicationRemote {

	/**
	 * JNDI name that clients use to look up this remote interface.
	 */
	final static public String JNDI_NAME = "ejb3/TISSCommunicationEJB";

	/**
	 * The unqualified exception names here resolve to the v20201 package imported above.
	 */
	Object processMessageV20201(Object xmlMessage, LogContext propertyErrorsLogContext) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida, MensagemTISSInesperada, SintaxeTISSInvalida;

	/**
	 * Only this versioned method takes a keyPairId. Its exceptions are fully qualified because the
	 * short names already refer to the v20201 classes.
	 */
	Object processMessageV20103(Object xmlMessage, LogContext propertyErrorsLogContext, String keyPairId) throws br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20103.HashInvalido, br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido, br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida, br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20103.SintaxeTISSInvalida;

	Object processMessageV20202(Object xmlMessage, LogContext propertyErrorsLogContext) throws br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida, br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida, br.gov.vellavo.tissnet.ws.v20202.HashInvalido, br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;

	/**
	 * Chamada aos servicos TISS
	 */
	Object processMessage(Object xmlMessage, String keyPairId, LogContext propertyErrorsLogContext, String authorizationTypeRegisterCode, Boolean returnCreatedFiles) throws Exception;
	
	/**
	 * Overload of the v20202 method that takes no LogContext.
	 */
	Object processMessageV20202(Object xmlMessage) throws br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido, br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida, br.gov.vellavo.tissnet.ws.v20202.SintaxeTISSInvalida, br.gov.vellavo.tissnet.ws.v20202.HashInvalido, br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada, br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
}
