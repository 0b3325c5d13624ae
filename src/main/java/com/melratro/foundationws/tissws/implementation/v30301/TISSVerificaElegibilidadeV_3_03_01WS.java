/*
 * Exposes the eligibility check as a stateless SOAP endpoint. The PedidoElegibilidadeWS request
 * runs through the shared 3.03.01 processing, and VerifyElegibilityConverter converts this request
 * type to and from MensagemTISS.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30301.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName="tissVerificaElegibilidade",
		portName="tissVerificaElegibilidade_Port",
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30301",
		endpointInterface="br.gov.vellavo.tissnet.ws.v30301.TissVerificaElegibilidadePortType")
public class TISSVerificaElegibilidadeV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissVerificaElegibilidadePortType {

	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(
			PedidoElegibilidadeWS pedidoElegibilidade) throws TissFault {
		// Returns the RespostaElegibilidadeWS produced by the processing; unexpected errors reach
		// the client as a TissFault.
		RespostaElegibilidadeWS result = commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}

}
