/*
 * Stateless SOAP endpoint that answers 3.03.00 protocol-status queries. Each
 * SolicitacaoStatusProtocoloWS is sent through the shared version-level processing, and the
 * resulting SituacaoProtocoloWS is returned to the caller.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusProtocoloPortType", portName = "tissSolicitacaoStatusProtocolo_Port", serviceName = "tissSolicitacaoStatusProtocolo")
public class TISSSolicitacaoStatusProtocoloV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissSolicitacaoStatusProtocoloPortType {

	@Override
	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(
			SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo) throws TissFault {
		// Generic type inference ties the result to SituacaoProtocoloWS through the response class
		// literal. Any failure during processing reaches the client as a TissFault with the
		// server-error code.
		SituacaoProtocoloWS result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
		return result;
	}

}
