/*
 * Exposes the TISS 3.02.02 protocol status query as a stateless SOAP endpoint that hands each
 * SolicitacaoStatusProtocoloWS to the inherited commonMessageProcess and returns the resulting
 * SituacaoProtocoloWS.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusProtocoloPortType", portName="tissSolicitacaoStatusProtocolo_Port", serviceName="tissSolicitacaoStatusProtocolo")
public class TISSSolicitacaoStatusProtocoloV3_02_02WS extends TISSStandardWS implements TissSolicitacaoStatusProtocoloPortType {
	
	@Override
	public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo)
			throws TissFault {
		// The same generic path serves the sibling endpoints; only the request and response
		// classes passed here set this operation apart.
		SituacaoProtocoloWS result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
		return result;
	}
}
