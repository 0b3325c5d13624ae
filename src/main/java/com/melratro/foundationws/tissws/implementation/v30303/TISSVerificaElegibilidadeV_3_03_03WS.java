/*
 * Serves the eligibility-check operation as a stateless SOAP endpoint. Each PedidoElegibilidadeWS
 * goes to commonMessageProcess, which converts it into MensagemTISS, processes it and converts the
 * answer into a RespostaElegibilidadeWS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30303.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissVerificaElegibilidadePortType", portName = "tissVerificaElegibilidade_Port", serviceName = "tissVerificaElegibilidade", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30303")
public class TISSVerificaElegibilidadeV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissVerificaElegibilidadePortType {

	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(PedidoElegibilidadeWS pedidoElegibilidade) throws TissFault {
		RespostaElegibilidadeWS result;
		// Any exception in the pipeline is printed and rethrown as a TissFault with the
		// unexpected-server-error code.
		result = commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}

}
