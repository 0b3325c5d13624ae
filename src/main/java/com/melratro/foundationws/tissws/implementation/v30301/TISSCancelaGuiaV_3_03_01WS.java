/*
 * Exposes guide cancellation as a stateless SOAP web service. Its single operation hands the
 * request, together with the request and receipt classes, to the inherited commonMessageProcess
 * and returns the receipt it builds.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30301.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30301.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * Clients address the service through the namespace, service name and port name given here;
 * endpointInterface ties the operation signature to the generated port type.
 */
@Stateless
@WebService(
	targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscancelaguia/v30301",
	serviceName = "tissCancelaGuia",
	portName = "tissCancelaGuia_Port",
	endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissCancelaGuiaPortType"
)
public class TISSCancelaGuiaV_3_03_01WS extends TISSStandardV_3_03_01WS implements
	TissCancelaGuiaPortType {

    @Override
    public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS cancelaGuiaWS)
	    throws TissFault {

	// TissFault is declared so that a fault raised during processing reaches the caller as a SOAP
	// fault.
	ReciboCancelaGuiaWS result = commonMessageProcess(CancelaGuiaWS.class,
		ReciboCancelaGuiaWS.class, cancelaGuiaWS);

	return result;
    }

}
