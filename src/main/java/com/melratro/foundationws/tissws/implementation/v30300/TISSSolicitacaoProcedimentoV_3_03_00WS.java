/*
 * Stateless SOAP endpoint for 3.03.00 procedure requests. Each SolicitacaoProcedimentoWS passes
 * through the shared version-level processing, and the endpoint answers with an
 * AutorizacaoProcedimentoWS rather than a plain receipt.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoProcedimentoPortType", portName = "tissSolicitacaoProcedimento_Port", serviceName = "tissSolicitacaoProcedimento")
public class TISSSolicitacaoProcedimentoV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(
			SolicitacaoProcedimentoWS solicitacaoProcedimento) throws TissFault {
		// Delegates entirely to the inherited generic method. The request and authorization
		// classes passed here must match the port type's signature, or the cast to the declared
		// result type would fail.
		AutorizacaoProcedimentoWS result = super.commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
		return result;
	}

}
