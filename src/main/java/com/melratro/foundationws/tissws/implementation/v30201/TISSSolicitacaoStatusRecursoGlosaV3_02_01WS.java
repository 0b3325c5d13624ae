/*
 * Exposes the TISS 3.02.01 appeal-protocol status query as a stateless SOAP endpoint. A
 * SolicitacaoStatusRecursoGlosaWS query goes to the inherited commonMessageProcess, which returns
 * a SituacaoProtocoloRecursoWS or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The service, port and operation names use StatusProtocoloRecurso, while the request class is
 * SolicitacaoStatusRecursoGlosaWS. Keep both namings when changing either side.
 */
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30201", portName = "tissSolicitacaoStatusProtocoloRecurso_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoStatusProtocoloRecursoPortType", serviceName = "tissSolicitacaoStatusProtocoloRecurso")
@Stateless
public class TISSSolicitacaoStatusRecursoGlosaV3_02_01WS extends TISSStandardV3_02_01WS implements TissSolicitacaoStatusProtocoloRecursoPortType {

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso) throws TissFault {
		// The result is returned directly; any failure in the pipeline reaches the client as a
		// TissFault.
		return commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
	};
};
