/*
 * Publishes guide cancellation as a stateless SOAP endpoint. It forwards each WsCancelaGuia to the
 * inherited commonMessageProcess and returns the WsReciboCancelaGuia it produces unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsCancelaGuia;
import br.gov.vellavo.tissnet.ws.v20203.WsReciboCancelaGuia;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * Inherits requiresSecurity() returning false from TISSStandardV2_02_03WS.
 */
@Stateless
@WebService(
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v20203",
		serviceName = "tissCancelaGuia",
		portName = "tissCancelaGuia_Port",
		endpointInterface ="br.gov.vellavo.tissnet.ws.v20203.TissCancelaGuiaPortType")
public class TISSProcedureSolicitationCancelV2_02_03WS extends TISSStandardV2_02_03WS implements TissCancelaGuiaPortType {

	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissCancelaGuiaPortType#tissCancelaGuiaOperation(br.gov.vellavo.tissnet.ws.v20203.WsCancelaGuia)
	 */
	public WsReciboCancelaGuia tissCancelaGuiaOperation(WsCancelaGuia cancelaGuia) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// WsCancelaGuia names the request type and WsReciboCancelaGuia the receipt type; declared
		// faults are not caught and propagate to the caller.
		WsReciboCancelaGuia result = commonMessageProcess(WsCancelaGuia.class, WsReciboCancelaGuia.class, cancelaGuia);
		return result;
	}

}
