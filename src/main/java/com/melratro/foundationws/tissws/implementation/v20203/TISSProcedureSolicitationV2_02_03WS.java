/*
 * Publishes procedure requests as a stateless SOAP endpoint. Each WsSolicitacaoProcedimento is
 * forwarded, with its request and reply classes, to the commonMessageProcess inherited through
 * TISSStandardV2_02_03WS. The WsAutorizacaoProcedimento it yields is returned unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoProcedimentoPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsAutorizacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoProcedimento;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * Inherits requiresSecurity() returning false from TISSStandardV2_02_03WS.
 */
@Stateless
@WebService(
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoProcedimento/v20203",
		serviceName = "tissSolicitacaoProcedimento",
		portName = "tissSolicitacaoProcedimento_Port",
		endpointInterface ="br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoProcedimentoPortType"
)
public class TISSProcedureSolicitationV2_02_03WS extends TISSStandardV2_02_03WS implements TissSolicitacaoProcedimentoPortType {

	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoProcedimentoPortType#tissSolicitacaoProcedimentoOperation(br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoProcedimento)
	 */
	public WsAutorizacaoProcedimento tissSolicitacaoProcedimentoOperation(WsSolicitacaoProcedimento solProcedimento) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// The request class and the WsAutorizacaoProcedimento class select the types for the
		// shared processing; declared faults are not caught and propagate.
		WsAutorizacaoProcedimento result = commonMessageProcess(WsSolicitacaoProcedimento.class, WsAutorizacaoProcedimento.class, solProcedimento);
		return result;
	}

}
