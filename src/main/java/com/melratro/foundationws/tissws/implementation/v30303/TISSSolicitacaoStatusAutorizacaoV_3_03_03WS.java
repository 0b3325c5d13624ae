/*
 * Serves the authorisation-status query as a stateless SOAP endpoint. Each
 * SolicitacaoStatusAutorizacaoWS goes through the shared commonMessageProcess pipeline, which
 * converts it to MensagemTISS, processes it and rebuilds a SituacaoAutorizacaoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusAutorizacaoPortType", portName = "tissSolicitacaoStatusAutorizacao_Port", serviceName = "tissSolicitacaoStatusAutorizacao", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30303")
public class TISSSolicitacaoStatusAutorizacaoV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissSolicitacaoStatusAutorizacaoPortType {

    @Override
    public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(SolicitacaoStatusAutorizacaoWS solicitacaoStatusAutorizacaoWS) throws TissFault {
        SituacaoAutorizacaoWS result = null;
        // The response class passed here sets the result type. Any exception in conversion or
        // processing is rethrown as a TissFault with the unexpected-server-error code.
        result = commonMessageProcess(SolicitacaoStatusAutorizacaoWS.class, SituacaoAutorizacaoWS.class, solicitacaoStatusAutorizacaoWS);
        return result;
    }
}
