/*
 * Publishes the v3.04.00 authorization-status query port as a stateless SOAP endpoint. Each
 * SolicitacaoStatusAutorizacaoWS is sent to the inherited commonMessageProcess, which returns the
 * SituacaoAutorizacaoWS answer or throws TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30400",
			portName="tissSolicitacaoStatusAutorizacao_Port",
			serviceName="tissSolicitacaoStatusAutorizacao",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusAutorizacaoPortType")
public class TISSSolicitacaoStatusAutorizacaoV_3_04_00WS extends TISSStandardV_3_04_00WS
														 implements TissSolicitacaoStatusAutorizacaoPortType {
	@Override
	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(
			SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS)
			throws TissFault {
		SituacaoAutorizacaoWS result;
		
		// Keeping the request and reply class tokens paired as this port's WSDL declares them
		// matters, because the generic routine converts both messages by these types.
		result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
		
		return result;
	}
}
