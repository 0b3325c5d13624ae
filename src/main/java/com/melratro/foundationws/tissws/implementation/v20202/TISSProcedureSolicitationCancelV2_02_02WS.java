/*
 * Publishes the guide-cancellation operation as a stateless SOAP endpoint that does no work
 * itself. Each call is handed to the inherited commonMessageProcess, and the receipt it builds is
 * returned unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsCancelaGuia;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboCancelaGuia;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v20202",
		portName = "tissCancelaGuia_Port", serviceName = "tissCancelaGuia", 
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissCancelaGuiaPortType")
public class TISSProcedureSolicitationCancelV2_02_02WS extends TISSStandardV2_02_02WS implements TissCancelaGuiaPortType {

	@Override
	public WsReciboCancelaGuia tissCancelaGuiaOperation(WsCancelaGuia cancelaGuia) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// The request class WsCancelaGuia and the receipt class WsReciboCancelaGuia form the pair
		// fixed by TissCancelaGuiaPortType, and they type the returned value.
		WsReciboCancelaGuia result = commonMessageProcess(WsCancelaGuia.class, WsReciboCancelaGuia.class, cancelaGuia);		
		return result;
	}

}
