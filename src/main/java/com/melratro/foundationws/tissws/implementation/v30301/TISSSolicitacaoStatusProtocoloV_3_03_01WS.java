/*
 * Exposes the protocol status query as a stateless SOAP endpoint backed by the shared 3.03.01
 * processing in TISSVersionGenericWS, with requiresSecurity() inherited as false.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName = "tissSolicitacaoStatusProtocolo",
		portName = "tissSolicitacaoStatusProtocolo_Port",
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30301",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusProtocoloPortType")
public class TISSSolicitacaoStatusProtocoloV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissSolicitacaoStatusProtocoloPortType {

	@Override
	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(
			SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo)
			throws TissFault {
		
		// A null request is passed on as it is, and the inherited processing decides how to handle
		// it; any exception raised there becomes a TissFault.
		SituacaoProtocoloWS result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
		
		return result;
	}

}
