/*
 * Exposes the eligibility check as a stateless SOAP endpoint. The request is passed to
 * commonMessageProcess from TISSGenericV2_02_03WS, which processes it as a version 2.02.03 message
 * and narrows its failures to the faults this operation declares. The resulting eligibility reply
 * is returned as it is.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissVerificaElegibilidadePortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v20203.WsVerificaElegibilidade;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissVerificaElegibilidade", portName = "tissVerificaElegibilidade_Port",
	targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissVerificaElegibilidade/v20203",
	endpointInterface = "br.gov.vellavo.tissnet.ws.v20203.TissVerificaElegibilidadePortType")
public class TISSEligibilityV2_02_03WS extends TISSStandardV2_02_03WS implements TissVerificaElegibilidadePortType {

	@Override
	public WsRespostaElegibilidade tissVerificaElegibilidadeOperation(WsVerificaElegibilidade pedidoElegibilidade) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// A HashInvalido raised while processing reaches the client as the same HashInvalido,
		// because the shared method rethrows the declared faults unchanged.
		WsRespostaElegibilidade result = commonMessageProcess(WsVerificaElegibilidade.class, WsRespostaElegibilidade.class, pedidoElegibilidade);
		return result;
	}

}
