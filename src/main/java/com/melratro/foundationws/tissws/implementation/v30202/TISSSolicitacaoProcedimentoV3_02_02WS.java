/*
 * Exposes the TISS 3.02.02 procedure request operation as a stateless SOAP endpoint that turns a
 * SolicitacaoProcedimentoWS into an AutorizacaoProcedimentoWS by delegating to the inherited
 * commonMessageProcess.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoProcedimentoPortType", portName="tissSolicitacaoProcedimento_Port", serviceName="tissSolicitacaoProcedimento")
public class TISSSolicitacaoProcedimentoV3_02_02WS extends TISSStandardWS implements TissSolicitacaoProcedimentoPortType {
	
	@Override
	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(SolicitacaoProcedimentoWS solicitacaoProcedimento)
			throws TissFault {
		// The class literals fix the generic types of commonMessageProcess, so the returned value
		// needs no cast; a failure anywhere in the pipeline becomes a TissFault marked as an
		// unexpected server error.
		AutorizacaoProcedimentoWS result = commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		return result;
	}
}
