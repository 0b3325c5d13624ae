/*
 * Publishes the tissSolicitacaoStatusProtocoloRecurso service as a stateless SOAP endpoint. Its
 * SolicitacaoStatusRecursoGlosaWS request goes through the shared 3.03.01 processing, and a
 * SituacaoProtocoloRecursoWS comes back.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService( 
		serviceName = "tissSolicitacaoStatusProtocoloRecurso",
		portName = "tissSolicitacaoStatusProtocoloRecurso_Port",
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30301",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoStatusProtocoloRecursoPortType")
public class TISSSolicitacaoStatusRecursoGlosaV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissSolicitacaoStatusProtocoloRecursoPortType {

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso)
			throws TissFault {
		
		// The service, port and operation names follow the port type rather than the class name,
		// so clients address it by those names; the result is returned directly.
		return commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
	}
	
	

}
