/*
 * Publishes the TISS 3.02.00 authorization status query as a stateless SOAP endpoint, which passes
 * each SolicitacaoStatusAutorizacaoWS to the shared pipeline and returns the current authorization
 * situation.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The service, port and namespace values form the published WSDL identity, and the endpoint
 * interface fixes the operation signature below.
 */
@WebService(serviceName = "tissSolicitacaoStatusAutorizacao", portName = "tissSolicitacaoStatusAutorizacao_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusAutorizacaoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30200")
@Stateless
public class TISSSolicitacaoStatusAutorizacaoV3_02_00WS extends TISSStandardV3_02_00WS implements TissSolicitacaoStatusAutorizacaoPortType {

	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(
			SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacao) throws TissFault {
		SituacaoAutorizacaoWS result;
		
		// Any exception raised while the message is processed is converted into a TissFault marked
		// as an unexpected server error.
		result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacao);
		
		return result;
	}

}
