/*
 * Exposes the authorization-status request as a stateless SOAP endpoint, with its namespace, port,
 * service name and endpoint interface taken from the annotation below. The operation holds no
 * logic of its own. It passes the incoming request, the request's class and the class of the
 * expected reply to the inherited commonMessageProcess, and returns what that call produces.
 * Because the class extends TISSStandardV2_02_02WS, requiresSecurity answers false for this
 * endpoint.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.SolicitacaoInexistente;
import br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoStatusAutorizacaoPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20202.WsSolicitacaoStatusAutorizacao;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusAutorizacao/v20202",
	portName = "tissSolicitacaoStatusAutorizacao_Port", serviceName = "tissSolicitacaoStatusAutorizacao", 
	endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoStatusAutorizacaoPortType")
public class TISSProcedureSolicitationAuthorizationStatusV2_02_02WS extends TISSStandardV2_02_02WS implements TissSolicitacaoStatusAutorizacaoPortType {

	@Override
	public WsSituacaoAutorizacao tissSolicitacaoStatusAutorizacaoOperation(WsSolicitacaoStatusAutorizacao solicitacaoStatusAutorizacao) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, SolicitacaoInexistente, VersaoInvalida {
		// The two Class arguments bind the generic types of commonMessageProcess, so the reply
		// comes back already typed as WsSituacaoAutorizacao and needs no cast.
		WsSituacaoAutorizacao result = commonMessageProcess(WsSolicitacaoStatusAutorizacao.class, WsSituacaoAutorizacao.class, solicitacaoStatusAutorizacao);
		return result;
	}

}
