/*
 * Exposes the TISS 2.02.02 tissVerificaElegibilidade operation as a stateless SOAP endpoint that
 * maps a WsVerificaElegibilidade request to a WsRespostaElegibilidade answer. Unlike the 2.02.01
 * endpoints, it reads no system property to switch its version off.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissVerificaElegibilidadePortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v20202.WsVerificaElegibilidade;

import javax.ejb.Stateless;
import javax.jws.WebService;

//Ambiente TISS 2.02.02
@Stateless
@WebService(//
		serviceName = "tissVerificaElegibilidade", //
		portName = "tissVerificaElegibilidade_Port", //
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissVerificaElegibilidade/v20202", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissVerificaElegibilidadePortType")
public class TISSEligibilityV2_02_02WS extends TISSStandardV2_02_02WS implements TissVerificaElegibilidadePortType {

	@Override
	public WsRespostaElegibilidade tissVerificaElegibilidadeOperation(final WsVerificaElegibilidade pedidoElegibilidade)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// Resolves to the inherited three-argument commonMessageProcess; the declared faults reach
		// the SOAP caller as thrown, and whatever that call returns is the answer.
		WsRespostaElegibilidade result = this.commonMessageProcess(
				WsVerificaElegibilidade.class,
				WsRespostaElegibilidade.class,
				pedidoElegibilidade);

		return result;
	}
}
