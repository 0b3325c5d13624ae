/*
 * Publishes the v3.04.00 appeal-protocol status port as a stateless SOAP endpoint. The Java class
 * name says RecursoGlosa, while the port type and service name say StatusProtocoloRecurso. Each
 * SolicitacaoStatusRecursoGlosaWS request goes through the inherited commonMessageProcess and
 * returns a SituacaoProtocoloRecursoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30400",
			portName="tissSolicitacaoStatusProtocoloRecurso_Port",
			serviceName="tissSolicitacaoStatusProtocoloRecurso",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoStatusProtocoloRecursoPortType")
public class TISSSolicitacaoStatusRecursoGlosaV_3_04_00WS extends TISSStandardV_3_04_00WS
														  implements TissSolicitacaoStatusProtocoloRecursoPortType {
	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso)
			throws TissFault {
		// The result is returned directly; on any exception the base method throws TissFault
		// first.
		return 
			commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
	}
}
