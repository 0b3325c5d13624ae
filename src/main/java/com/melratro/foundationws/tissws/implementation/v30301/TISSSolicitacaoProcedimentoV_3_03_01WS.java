/*
 * Exposes the procedure request operation as a stateless SOAP endpoint. Its
 * SolicitacaoProcedimentoWS input is delegated to the shared 3.03.01 processing, which returns an
 * AutorizacaoProcedimentoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.HandlerChain;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName = "tissSolicitacaoProcedimento",
		portName ="tissSolicitacaoProcedimento_Port",
		targetNamespace ="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30301",
		endpointInterface="br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoProcedimentoPortType")
@HandlerChain(file="handler-chain.xml")
public class TISSSolicitacaoProcedimentoV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(
			SolicitacaoProcedimentoWS solicitacaoProcedimento)
			throws TissFault {
		// Failures inside the processing arrive here already as TissFault.
		AutorizacaoProcedimentoWS result = commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		return result;
	}

}
