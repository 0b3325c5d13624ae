/*
 * Exposes the tissSolicitacaoStatusProtocoloRecurso service as a stateless SOAP endpoint for TISS
 * 3.03.02. The class name says RecursoGlosa, but the published service and port names say
 * ProtocoloRecurso. The operation returns whatever the inherited commonMessageProcess yields, and
 * exceptions come back as TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissSolicitacaoStatusProtocoloRecurso", portName = "tissSolicitacaoStatusProtocoloRecurso_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusProtocoloRecursoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30302")
@Stateless
public class TISSSolicitacaoStatusRecursoGlosaV_3_03_02WS extends
TISSStandardV_3_03_02WS implements
TissSolicitacaoStatusProtocoloRecursoPortType {

	public TISSSolicitacaoStatusRecursoGlosaV_3_03_02WS() {
		super();
	}

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS parameters) throws TissFault {
			// The result goes straight back to the caller. The request type is
			// SolicitacaoStatusRecursoGlosaWS and the response type is SituacaoProtocoloRecursoWS.
			return commonMessageProcess(
					SolicitacaoStatusRecursoGlosaWS.class,
					SituacaoProtocoloRecursoWS.class, parameters);
	}

}
