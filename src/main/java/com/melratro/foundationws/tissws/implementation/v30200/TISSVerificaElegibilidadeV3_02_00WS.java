/*
 * Publishes the TISS 3.02.00 eligibility check as a stateless SOAP endpoint, which passes each
 * PedidoElegibilidadeWS through the shared pipeline and returns the eligibility answer.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30200.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpoint interface fixes the operation signature, and the service, port and namespace values
 * form the published WSDL identity.
 */
@WebService(serviceName = "tissVerificaElegibilidade", portName = "tissVerificaElegibilidade_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissVerificaElegibilidadePortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30200")
@Stateless
public class TISSVerificaElegibilidadeV3_02_00WS extends TISSStandardV3_02_00WS implements TissVerificaElegibilidadePortType {
	
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(PedidoElegibilidadeWS pedidoElegibilidade) throws TissFault {
		RespostaElegibilidadeWS result;
		
		// Any failure while the message is processed comes back to the client as a TissFault.
		result = commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade); 
		
		return result;
	}

}
