/*
 * Serves the protocol-status query as a stateless SOAP endpoint. It passes each
 * SolicitacaoStatusProtocoloWS, with the request and SituacaoProtocoloWS classes, to
 * commonMessageProcess, which converts through MensagemTISS using version 3.03.03.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoStatusProtocoloPortType", portName = "tissSolicitacaoStatusProtocolo_Port", serviceName = "tissSolicitacaoStatusProtocolo", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30303")
public class TISSSolicitacaoStatusProtocoloV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissSolicitacaoStatusProtocoloPortType {

    @Override
    public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(SolicitacaoStatusProtocoloWS solicitacaoStatusProtocolo) throws TissFault {
        SituacaoProtocoloWS result;
        // No login check happens for this call, because the inherited requiresSecurity returns
        // false for this version.
        result = commonMessageProcess(SolicitacaoStatusProtocoloWS.class, SituacaoProtocoloWS.class, solicitacaoStatusProtocolo);
        return result;
    }
}
