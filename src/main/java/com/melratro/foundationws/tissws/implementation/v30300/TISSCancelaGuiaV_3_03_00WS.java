/*
 * Stateless EJB exposed as the guide-cancellation SOAP endpoint. Its one operation hands the
 * request, along with the request and receipt types, to the base class's shared processing.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30300.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30300.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v30300", 
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissCancelaGuiaPortType",
		serviceName = "tissCancelaGuia",
		portName = "tissCancelaGuia_Port" )
public class TISSCancelaGuiaV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissCancelaGuiaPortType {

	@Override
	public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS cancelaGuiaWS) throws TissFault {
		// Passing both classes tells commonMessageProcess which request type it receives and which
		// receipt type to return. Nothing here catches a TissFault, so any that it throws passes
		// straight to the caller.
		ReciboCancelaGuiaWS result = commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);
		return result;
	}

}
