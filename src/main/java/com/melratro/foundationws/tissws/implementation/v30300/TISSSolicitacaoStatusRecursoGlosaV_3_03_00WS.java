/*
 * Stateless SOAP endpoint for 3.03.00 appeal-protocol status queries. Its class name refers to
 * RecursoGlosa, while the port type and service it implements are named StatusProtocoloRecurso. It
 * delegates each request to the shared version-level processing.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoStatusProtocoloRecursoPortType", portName = "tissSolicitacaoStatusProtocoloRecurso_Port", serviceName = "tissSolicitacaoStatusProtocoloRecurso")
public class TISSSolicitacaoStatusRecursoGlosaV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissSolicitacaoStatusProtocoloRecursoPortType {

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso) throws TissFault {
		// Returns the processed result directly without a local variable. The request class is
		// SolicitacaoStatusRecursoGlosaWS and the response class is SituacaoProtocoloRecursoWS,
		// matching the port type's signature.
		return commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
	}

}
