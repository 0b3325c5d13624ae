/*
 * Exposes the TISS 3.02.01 procedure-request operation as a stateless SOAP endpoint. Each
 * SolicitacaoProcedimentoWS request is passed to the inherited commonMessageProcess, which returns
 * an AutorizacaoProcedimentoWS authorization reply or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30201", portName = "tissSolicitacaoProcedimento_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoProcedimentoPortType", serviceName = "tissSolicitacaoProcedimento")
@Stateless
public class TISSSolicitacaoProcedimentoV3_02_01WS extends TISSStandardV3_02_01WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(SolicitacaoProcedimentoWS solicitacaoProcedimento) throws TissFault {
		// The reply type is AutorizacaoProcedimentoWS, not a receipt, so the response class named
		// here decides what the generic pipeline builds. Any failure comes back as a TissFault.
		AutorizacaoProcedimentoWS result = commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		return result;
	}
};
