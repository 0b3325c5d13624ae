/*
 * Exposes the TISS 3.02.02 eligibility check as a stateless SOAP endpoint; the
 * PedidoElegibilidadeWS is forwarded to the inherited commonMessageProcess and the resulting
 * RespostaElegibilidadeWS is returned.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30202.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissVerificaElegibilidade",
			portName = "tissVerificaElegibilidade_Port", 
			targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30202",
			endpointInterface = "br.gov.vellavo.tissnet.ws.v30202.TissVerificaElegibilidadePortType")
public class TISSVerificaElegibilidadeV3_02_02WS extends TISSStandardWS implements TissVerificaElegibilidadePortType {

	@Override
	public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(PedidoElegibilidadeWS pedidoElegibilidade) throws TissFault{
		// Any exception in conversion or processing reaches the client as a TissFault with
		// ERRO_INESPERADO_SERVIDOR and the original exception as its cause.
		RespostaElegibilidadeWS result =  commonMessageProcess(PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class, pedidoElegibilidade);
		return result;
	}
}
