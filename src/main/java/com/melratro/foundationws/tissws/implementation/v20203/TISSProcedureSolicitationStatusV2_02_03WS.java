/*
 * Publishes the protocol-status query as a stateless SOAP endpoint. Each
 * WsSolicitacaoStatusProtocolo is forwarded, with its request and reply classes, to the
 * commonMessageProcess inherited through TISSStandardV2_02_03WS. The WsSituacaoProtocolo it yields
 * is returned unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.ProtocoloInexistente;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusProtocoloPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoStatusProtocolo;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * Inherits requiresSecurity() returning false from TISSStandardV2_02_03WS; the annotation ties the
 * class to the protocol-status port type.
 */
@Stateless
@WebService(
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusProtocolo/v20203",
		serviceName = "tissSolicitacaoStatusProtocolo",
		portName = "tissSolicitacaoStatusProtocolo_Port",
		endpointInterface ="br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusProtocoloPortType")
public class TISSProcedureSolicitationStatusV2_02_03WS extends TISSStandardV2_02_03WS implements TissSolicitacaoStatusProtocoloPortType {
	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoStatusProtocoloPortType#tissSolicitacaoStatusProtocoloOperation(br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoStatusProtocolo)
	 */
	public WsSituacaoProtocolo tissSolicitacaoStatusProtocoloOperation(WsSolicitacaoStatusProtocolo solicitacaoStatusProtocolo) throws
		DestinatarioInvalido, HashInvalido, ProtocoloInexistente, RemetenteInvalido, VersaoInvalida {
	// The two class arguments fix the request and reply types; a ProtocoloInexistente or another
	// declared fault is not caught and reaches the SOAP caller.
	WsSituacaoProtocolo result = commonMessageProcess(WsSolicitacaoStatusProtocolo.class, WsSituacaoProtocolo.class, solicitacaoStatusProtocolo);
	return result;
	}
}
