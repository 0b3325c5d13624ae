/*
 * Publishes the TISS 3.02.00 protocol status query as a stateless SOAP endpoint, which sends each
 * SolicitacaoStatusProtocoloWS through the shared pipeline and returns the protocol situation.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpoint interface attribute binds this bean to the generated port type, so the operation
 * below must keep that interface's signature.
 */
@WebService(serviceName = "tissSolicitacaoStatusProtocolo", portName = "tissSolicitacaoStatusProtocolo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusProtocoloPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30200")
@Stateless
public class TISSSolicitacaoStatusProtocoloV3_02_00WS extends TISSStandardV3_02_00WS implements TissSolicitacaoStatusProtocoloPortType {

	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(
			SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo) throws TissFault {
		SituacaoProtocoloWS result;
		
		// The response class given here fixes the returned type, and a processing failure reaches
		// the client as a TissFault.
		result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
		
		return result;
	}

}
