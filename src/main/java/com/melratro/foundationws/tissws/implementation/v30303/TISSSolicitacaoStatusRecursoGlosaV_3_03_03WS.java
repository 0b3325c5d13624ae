/*
 * Serves the gloss-appeal status query as a stateless SOAP endpoint. The
 * SolicitacaoStatusRecursoGlosaWS request goes through commonMessageProcess and comes back as a
 * SituacaoProtocoloRecursoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.SituacaoProtocoloRecursoWS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusProtocoloRecursoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * Clients reach this endpoint by the status-protocol-appeal port, service and namespace names
 * given here, not by the class name.
 */
@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusProtocoloRecursoPortType", portName = "tissSolicitacaoStatusProtocoloRecurso_Port", serviceName = "tissSolicitacaoStatusProtocoloRecurso", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolorecurso/v30303")
public class TISSSolicitacaoStatusRecursoGlosaV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissSolicitacaoStatusProtocoloRecursoPortType {

    @Override
    public SituacaoProtocoloRecursoWS tissSolicitacaoStatusProtocoloRecursoOperation(SolicitacaoStatusRecursoGlosaWS solicitacaoStatusProtocoloRecurso) throws TissFault {
        // The converted result is returned directly, and failures surface as a TissFault carrying
        // the unexpected-server-error code.
        return commonMessageProcess(SolicitacaoStatusRecursoGlosaWS.class, SituacaoProtocoloRecursoWS.class, solicitacaoStatusProtocoloRecurso);
    }

}
