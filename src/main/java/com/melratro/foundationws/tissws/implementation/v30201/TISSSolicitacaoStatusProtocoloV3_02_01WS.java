/*
 * Exposes the TISS 3.02.01 protocol-status query as a stateless SOAP endpoint. A
 * SolicitacaoStatusProtocoloWS query is sent through the inherited commonMessageProcess, which
 * returns a SituacaoProtocoloWS or throws a TissFault when processing fails.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@SuppressWarnings("unused")
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30201", portName = "tissSolicitacaoStatusProtocolo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusProtocoloPortType", serviceName = "tissSolicitacaoStatusProtocolo")
@Stateless
public class TISSSolicitacaoStatusProtocoloV3_02_01WS extends TISSStandardV3_02_01WS implements TissSolicitacaoStatusProtocoloPortType {

	@Override
	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo) throws TissFault {
		// Passing both class literals lets the generic pipeline build the MensagemTISS root from
		// the query. It then returns the typed SituacaoProtocoloWS reply.
		SituacaoProtocoloWS result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
		return result;
	}
	
	
};
