/*
 * Publishes the TISS 3.02.00 glosa appeal protocol status query as a stateless SOAP endpoint,
 * which sends each SolicitacaoStatusRecursoGlosaWS through the shared pipeline and returns the
 * appeal protocol situation.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The published service and port names say "protocolo recurso" while the class and request type
 * say "recurso glosa"; clients see only the names set in this annotation.
 */
@WebService(serviceName = "tissSolicitacaoStatusProtocoloRecurso", portName = "tissSolicitacaoStatusProtocoloRecurso_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoStatusProtocoloRecursoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30200")
@Stateless
public class TISSSolicitacaoStatusRecursoGlosaV3_02_00WS extends TISSStandardV3_02_00WS implements TissSolicitacaoStatusProtocoloRecursoPortType {

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso) throws TissFault {
		SituacaoProtocoloRecursoWS result;
		
		// A failure in the pipeline is wrapped as a TissFault with the unexpected-server-error
		// code.
		result = commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
		
		return result;
	}

}
