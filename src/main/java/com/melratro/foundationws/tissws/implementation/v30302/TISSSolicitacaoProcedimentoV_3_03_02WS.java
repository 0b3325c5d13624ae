/*
 * Exposes the tissSolicitacaoProcedimento operation as a stateless SOAP endpoint for TISS 3.03.02,
 * delegating to the inherited commonMessageProcess. Unlike its sibling endpoints, it also
 * registers the JAX-WS handlers listed in handler-chain.xml. Those handlers see each inbound and
 * outbound message around the operation call.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoProcedimentoPortType;

import javax.ejb.Stateless;
import javax.jws.HandlerChain;
import javax.jws.WebService;

@WebService(serviceName = "tissSolicitacaoProcedimento", portName = "tissSolicitacaoProcedimento_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoProcedimentoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaoprocedimento/v30302")
@Stateless
@HandlerChain(file = "handler-chain.xml")
public class TISSSolicitacaoProcedimentoV_3_03_02WS extends TISSStandardV_3_03_02WS
        implements TissSolicitacaoProcedimentoPortType {

    public TISSSolicitacaoProcedimentoV_3_03_02WS() {
        super();
    }

    @Override
    public AutorizacaoProcedimentoWS tissSolicitacaoProcedimentoOperation(
            SolicitacaoProcedimentoWS parameters) throws TissFault {
        // The request and response classes passed here select the message types the shared
        // pipeline converts from and to.
        AutorizacaoProcedimentoWS result = commonMessageProcess(
                SolicitacaoProcedimentoWS.class,
                AutorizacaoProcedimentoWS.class, parameters);
        return result;
    }

}
