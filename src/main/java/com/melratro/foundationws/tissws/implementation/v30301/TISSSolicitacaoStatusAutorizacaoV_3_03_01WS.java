/*
 * Exposes the authorisation status query as a stateless SOAP endpoint. The
 * SolicitacaoStatusAutorizacaoWS request is forwarded to the shared 3.03.01 processing, which
 * returns a SituacaoAutorizacaoWS; requiresSecurity() is inherited as false.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName = "tissSolicitacaoStatusAutorizacao",
		portName = "tissSolicitacaoStatusAutorizacao_PortType",
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30301",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusAutorizacaoPortType")
public class TISSSolicitacaoStatusAutorizacaoV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissSolicitacaoStatusAutorizacaoPortType {

	@Override
	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(
			SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS)
			throws TissFault {
		
		// All the work, including wrapping unexpected errors into a fault, happens in the
		// inherited helper; this method adds no validation of its own.
		SituacaoAutorizacaoWS result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
		return result;
	}

	
}
