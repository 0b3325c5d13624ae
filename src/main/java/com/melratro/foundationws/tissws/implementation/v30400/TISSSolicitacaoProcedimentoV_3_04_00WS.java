/*
 * Publishes the v3.04.00 procedure-request port as a stateless SOAP endpoint. Unlike the other
 * endpoints here, it also attaches the JAX-WS handler chain listed in handler-chain.xml. Each
 * SolicitacaoProcedimentoWS goes through the shared commonMessageProcess and returns an
 * AutorizacaoProcedimentoWS, or a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.HandlerChain;
import javax.jws.WebService;

@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30400",
			portName="tissSolicitacaoProcedimento_Port",
			serviceName="tissSolicitacaoProcedimento",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoProcedimentoPortType")
@HandlerChain(file="handler-chain.xml")
@Stateless
public class TISSSolicitacaoProcedimentoV_3_04_00WS extends TISSStandardV_3_04_00WS
														   implements TissSolicitacaoProcedimentoPortType {
	@Override
	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(
			SolicitacaoProcedimentoWS solicitacaoProcedimento)
			throws TissFault {
		// The handlers declared above run around this call, in the order the chain file gives
		// them.
		AutorizacaoProcedimentoWS result = commonMessageProcess(SolicitacaoProcedimentoWS.class, 
							AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		return result;
	}
}
