/*
 * Exposes the TISS eligibility-check SOAP operation as a stateless EJB endpoint whose method
 * passes each request to the inherited commonMessageProcess.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30400.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpointInterface attribute binds this bean to the generated port type, so the operation
 * signature comes from that interface.
 */
@Stateless
@WebService(serviceName="tissVerificaElegibilidade", 
			portName="tissVerificaElegibilidade_Port", 
			targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30400",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissVerificaElegibilidadePortType")
public class TISSVerificaElegibilidadeV_3_04_00WS extends TISSStandardV_3_04_00WS
												  implements TissVerificaElegibilidadePortType {
	
	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(
			PedidoElegibilidadeWS pedidoElegibilidade)
			throws TissFault {
		// The class literals tell the shared routine which request and response types to handle;
		// its result is returned unchanged.
		RespostaElegibilidadeWS result = commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}

}
