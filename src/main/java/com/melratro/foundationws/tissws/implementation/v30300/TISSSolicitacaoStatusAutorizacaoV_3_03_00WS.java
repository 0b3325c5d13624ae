/*
 * Stateless SOAP endpoint that answers 3.03.00 authorization-status queries. It hands each
 * SolicitacaoStatusAutorizacaoWS to the shared version-level processing and returns the
 * SituacaoAutorizacaoWS it produces.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusAutorizacaoPortType", portName = "tissSolicitacaoStatusAutorizacao_PortType", serviceName = "tissSolicitacaoStatusAutorizacao")
public class TISSSolicitacaoStatusAutorizacaoV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissSolicitacaoStatusAutorizacaoPortType {

	@Override
	public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(
			SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS) throws TissFault {
		// The unqualified call binds to the three-argument overload in TISSVersionGenericWS. That
		// overload adds MensagemTISS as root type and the 3.03.00 version before delegating, and
		// wraps errors in a TissFault.
		SituacaoAutorizacaoWS result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
		return result;
	}

}
