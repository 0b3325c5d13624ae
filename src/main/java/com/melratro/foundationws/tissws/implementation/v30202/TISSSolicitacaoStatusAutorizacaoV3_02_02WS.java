/*
 * Exposes the TISS 3.02.02 authorization status query as a stateless SOAP endpoint; each
 * SolicitacaoStatusAutorizacaoWS is forwarded to the inherited commonMessageProcess, which returns
 * the SituacaoAutorizacaoWS for the caller.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusAutorizacaoPortType", portName="tissSolicitacaoStatusAutorizacao_PortType", serviceName="tissSolicitacaoStatusAutorizacao")
public class TISSSolicitacaoStatusAutorizacaoV3_02_02WS extends TISSStandardWS implements TissSolicitacaoStatusAutorizacaoPortType {
	
   
	@Override
	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS)
			throws TissFault {
		// Nothing is done before or after the delegation, so request checks and response content
		// come entirely from the shared pipeline, and exceptions surface as a TissFault.
		SituacaoAutorizacaoWS result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
		return result;
	}
}
