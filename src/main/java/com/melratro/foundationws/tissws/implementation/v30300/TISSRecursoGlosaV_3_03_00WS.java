/*
 * Stateless SOAP endpoint for the 3.03.00 gloss-appeal batch. Each LoteRecursoGlosaWS goes through
 * the shared version-level processing, and the appeal receipt protocol it yields is returned.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissRecursoGlosaPortType", portName = "tissRecursoGlosa_Port", serviceName = "tissRecursoGlosa")
public class TISSRecursoGlosaV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissRecursoGlosaPortType {

	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS loteRecursoGlosaWS)
			throws TissFault {
		// The super qualifier reaches the same inherited method an unqualified call would, because
		// this class does not override it. Failures surface as TissFault.
		ProtocoloRecebimentoRecursoWS result = super.commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
		return result;
	}

}
