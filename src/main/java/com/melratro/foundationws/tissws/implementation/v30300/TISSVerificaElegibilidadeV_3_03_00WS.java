/*
 * Stateless SOAP endpoint for 3.03.00 eligibility checks. Each PedidoElegibilidadeWS goes through
 * the shared version-level processing; on the request side that processing can pair with
 * VerifyElegibilityConverter, and the endpoint returns a RespostaElegibilidadeWS.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30300.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissVerificaElegibilidade", 
	portName = "tissVerificaElegibilidade_Port", 
	targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30300", 
	endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissVerificaElegibilidadePortType")
public class TISSVerificaElegibilidadeV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissVerificaElegibilidadePortType {

	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(PedidoElegibilidadeWS pedidoElegibilidade)
			throws TissFault {
		// Same delegation as the other 3.03.00 endpoints; only the request and response classes
		// differ. Errors arrive as a TissFault flagged as an unexpected server error.
		RespostaElegibilidadeWS result = super.commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}

}
