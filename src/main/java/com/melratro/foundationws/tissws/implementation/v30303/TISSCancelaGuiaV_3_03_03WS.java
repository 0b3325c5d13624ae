/*
 * Publishes the guide cancellation operation as a stateless EJB SOAP endpoint bound to the port
 * type named in @WebService. The operation does no work of its own: it hands the request to the
 * inherited commonMessageProcess and returns that method's receipt.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30303.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30303.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissCancelaGuia", portName = "tissCancelaGuia_Port", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscancelaguia/v30303", endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissCancelaGuiaPortType")
@Stateless
public class TISSCancelaGuiaV_3_03_03WS extends TISSStandardV_3_03_03WS
		implements TissCancelaGuiaPortType {

	@Override
	public ReciboCancelaGuiaWS tissCancelaGuiaOperation(
			CancelaGuiaWS cancelaGuiaWS) throws TissFault {
		// The request and receipt classes are passed with the request. TissFault is declared on
		// the operation, so a fault can propagate to the SOAP caller.
		ReciboCancelaGuiaWS result = commonMessageProcess(
				CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);
		return result;
	}
}
