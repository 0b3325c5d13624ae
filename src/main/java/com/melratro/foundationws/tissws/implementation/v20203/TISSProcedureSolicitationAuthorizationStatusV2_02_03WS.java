/*
 * Publishes the authorization-status query as a stateless SOAP endpoint. Each
 * WsSolicitacaoStatusAutorizacao request is handed, together with its request and reply classes,
 * to the commonMessageProcess inherited through TISSStandardV2_02_03WS. The WsSituacaoAutorizacao
 * that call produces is returned unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.SolicitacaoInexistente;
import br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusAutorizacaoPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoStatusAutorizacao;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpoint interface and the namespace must match the port type this class implements; the
 * parent class makes requiresSecurity() return false.
 */
@Stateless
@WebService(
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusAutorizacao/v20203",
		serviceName = "tissSolicitacaoStatusAutorizacao",
		portName = "tissSolicitacaoStatusAutorizacao_Port",
		endpointInterface ="br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusAutorizacaoPortType")
public class TISSProcedureSolicitationAuthorizationStatusV2_02_03WS extends TISSStandardV2_02_03WS implements TissSolicitacaoStatusAutorizacaoPortType {

	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusAutorizacaoPortType#tissSolicitacaoStatusAutorizacaoOperation
	 *      (br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoStatusAutorizacao)
	 */
	public WsSituacaoAutorizacao tissSolicitacaoStatusAutorizacaoOperation(WsSolicitacaoStatusAutorizacao solicitacaoStatusAutorizacao) throws
																																		 DestinatarioInvalido, HashInvalido,
																																		 RemetenteInvalido, SolicitacaoInexistente,
																																		 VersaoInvalida {
		// The two class arguments name the request and reply types for the shared processing.
		// Nothing is caught here, so any declared fault such as SolicitacaoInexistente goes
		// straight back to the SOAP caller.
		WsSituacaoAutorizacao result = commonMessageProcess(WsSolicitacaoStatusAutorizacao.class, WsSituacaoAutorizacao.class, solicitacaoStatusAutorizacao);
		return result;
	}

}
