/*
 * Exposes the TISS 3.02.01 eligibility-check operation as a stateless SOAP endpoint. Each
 * PedidoElegibilidadeWS request passes through the inherited commonMessageProcess, which returns a
 * RespostaElegibilidadeWS or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30201.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissVerificaElegibilidade", portName = "tissVerificaElegibilidade_Port", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30201", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissVerificaElegibilidadePortType")
@Stateless
/*cd-ignore:start*/
public class TISSVerificaElegibilidadeV3_02_01WS extends TISSStandardV3_02_01WS implements TissVerificaElegibilidadePortType {
	
	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(PedidoElegibilidadeWS pedidoElegibilidade) throws TissFault {
		// The request class matches the one VerifyElegibilityConverter reports from
		// getServiceClass. The response class sets the type the shared pipeline returns.
		RespostaElegibilidadeWS result = commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}
	
}
/*cd-ignore:end*/
