/*
 * Exposes a TISS 3.02.02 status query as a stateless SOAP endpoint published under the
 * tissSolicitacaoStatusProtocoloRecurso names, while its request type is
 * SolicitacaoStatusRecursoGlosaWS. The request goes straight to the inherited
 * commonMessageProcess, which returns a SituacaoProtocoloRecursoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoStatusProtocoloRecursoPortType", portName="tissSolicitacaoStatusProtocoloRecurso_Port", serviceName="tissSolicitacaoStatusProtocoloRecurso")
public class TISSSolicitacaoStatusRecursoGlosaV3_02_02WS extends TISSStandardWS implements TissSolicitacaoStatusProtocoloRecursoPortType {

	@Override
	public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(
			SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso) throws TissFault {
        // Returns the pipeline result directly; any exception inside it has already been turned
        // into a TissFault before reaching this line.
        return commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
    }
}
