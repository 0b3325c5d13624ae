/*
 * Exposes the procedure-request operation as a stateless SOAP endpoint whose wiring comes entirely
 * from the annotation. The operation forwards the incoming request to the inherited
 * commonMessageProcess, passing the request and authorization classes, and returns the
 * authorization it gets back. Like the other 2.02.02 endpoints, it extends TISSStandardV2_02_02WS,
 * so requiresSecurity answers false.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoProcedimentoPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsAutorizacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v20202.WsSolicitacaoProcedimento;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoProcedimento/v20202", 
		portName = "tissSolicitacaoProcedimento_Port", serviceName = "tissSolicitacaoProcedimento", 
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoProcedimentoPortType")
public class TISSProcedureSolicitationV2_02_02WS extends TISSStandardV2_02_02WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public WsAutorizacaoProcedimento tissSolicitacaoProcedimentoOperation(WsSolicitacaoProcedimento solProcedimento) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// The response class argument types the result as WsAutorizacaoProcedimento, so no cast is
		// needed.
		WsAutorizacaoProcedimento result = commonMessageProcess(WsSolicitacaoProcedimento.class, WsAutorizacaoProcedimento.class, solProcedimento);
		return result;
	}

}
