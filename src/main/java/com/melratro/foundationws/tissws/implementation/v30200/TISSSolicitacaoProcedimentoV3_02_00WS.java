/*
 * Publishes the TISS 3.02.00 procedure request operation as a stateless SOAP endpoint, which sends
 * each SolicitacaoProcedimentoWS through the shared pipeline and returns the authorization answer.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpoint interface names the generated port type, so the operation signature below is fixed
 * by that contract.
 */
@WebService(serviceName = "tissSolicitacaoProcedimento", portName = "tissSolicitacaoProcedimento_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoProcedimentoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30200")
@Stateless
public class TISSSolicitacaoProcedimentoV3_02_00WS extends TISSStandardV3_02_00WS implements TissSolicitacaoProcedimentoPortType{

	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(SolicitacaoProcedimentoWS solicitacaoProcedimento) throws TissFault {
		AutorizacaoProcedimentoWS result;
		
		// The source and response classes tell the pipeline the input type and the type it must
		// hand back, and failures arrive as TissFault.
		result = commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		
		return result;
	}

}
