/*
 * Exposes the TISS 3.02.01 authorization-status query as a stateless SOAP endpoint. A
 * SolicitacaoStatusAutorizacaoWS query is handed to the inherited commonMessageProcess, which
 * returns a SituacaoAutorizacaoWS status or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30201", portName = "tissSolicitacaoStatusAutorizacao_PortType", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusAutorizacaoPortType", serviceName = "tissSolicitacaoStatusAutorizacao")
@Stateless
public class TISSSolicitacaoStatusAutorizacaoV3_02_01WS extends TISSStandardV3_02_01WS implements TissSolicitacaoStatusAutorizacaoPortType {

	@Override
	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS) throws TissFault {
		// The query class and the status class tell the shared pipeline how to read the request
		// and which typed answer to return. Exceptions surface as a TissFault.
		SituacaoAutorizacaoWS result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
		return result;
	}
};
