/*
 * Exposes the guide cancellation operation as a stateless EJB web service endpoint on the
 * tissCancelaGuia port. The operation passes the request and the request and receipt classes to
 * the inherited commonMessageProcess, and returns its receipt. A TissFault from that call
 * propagates to the caller.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30202.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30202.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v30202", serviceName = "tissCancelaGuia", portName = "tissCancelaGuia_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30202.TissCancelaGuiaPortType")
@Stateless
public class TISSCancelaGuiaV3_02_02WS extends TISSStandardWS implements TissCancelaGuiaPortType {

	public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS cancelaGuiaWS) throws TissFault {
		ReciboCancelaGuiaWS result = commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);
		return result;
	}

	

}
