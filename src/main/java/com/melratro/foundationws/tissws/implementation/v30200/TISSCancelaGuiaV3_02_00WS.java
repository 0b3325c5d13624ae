/*
 * Publishes the guia cancellation operation as a stateless EJB exposed as a SOAP web service,
 * implementing the TissCancelaGuiaPortType endpoint interface. The operation passes the request,
 * along with the request and receipt classes, to the inherited commonMessageProcess and returns
 * its result unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30200.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30200.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v30200", portName = "tissCancelaGuia_Port", serviceName = "tissCancelaGuia", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissCancelaGuiaPortType")
public class TISSCancelaGuiaV3_02_00WS extends TISSStandardV3_02_00WS implements TissCancelaGuiaPortType {

	public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS tissRequest) throws TissFault {
		ReciboCancelaGuiaWS response = commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, tissRequest);
		return response;
	}

}
