/*
 * Serves the procedure-authorisation request as a stateless SOAP endpoint. Each
 * SolicitacaoProcedimentoWS is handed to commonMessageProcess, which converts it via MensagemTISS
 * and returns an AutorizacaoProcedimentoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.HandlerChain;
import javax.jws.WebService;

/**
 * The handlers listed in handler-chain.xml run on each SOAP request and reply of this endpoint,
 * around the operation call.
 */
@Stateless
@HandlerChain(file = "handler-chain.xml")
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoProcedimentoPortType", portName = "tissSolicitacaoProcedimento_Port", serviceName = "tissSolicitacaoProcedimento", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30303")
public class TISSSolicitacaoProcedimentoV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissSolicitacaoProcedimentoPortType {
    @Override
    public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(SolicitacaoProcedimentoWS solicitacaoProcedimento) throws TissFault {
        AutorizacaoProcedimentoWS result = null;
        // Failures come back as a TissFault built by the base class, not as a null result.
        result = commonMessageProcess(SolicitacaoProcedimentoWS.class, AutorizacaoProcedimentoWS.class, solicitacaoProcedimento);
        return result;
    }
}
