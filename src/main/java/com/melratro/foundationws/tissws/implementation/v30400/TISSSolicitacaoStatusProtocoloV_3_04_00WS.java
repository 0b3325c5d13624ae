/*
 * Publishes the v3.04.00 protocol-status query port as a stateless SOAP endpoint. Each
 * SolicitacaoStatusProtocoloWS is passed, with its request and reply class tokens, to the shared
 * commonMessageProcess, which yields a SituacaoProtocoloWS or a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30400",
			portName="tissSolicitacaoStatusProtocolo_Port",
			serviceName="tissSolicitacaoStatusProtocolo",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusProtocoloPortType")
public class TISSSolicitacaoStatusProtocoloV_3_04_00WS extends TISSStandardV_3_04_00WS 
													  implements TissSolicitacaoStatusProtocoloPortType {
	@Override
	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(
			SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo)
			throws TissFault {
		SituacaoProtocoloWS result;
		
		// Failures inside come back as a TissFault carrying ERRO_INESPERADO_SERVIDOR and the
		// original exception's message.
		result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo); 
		
		return result;
	}
}
