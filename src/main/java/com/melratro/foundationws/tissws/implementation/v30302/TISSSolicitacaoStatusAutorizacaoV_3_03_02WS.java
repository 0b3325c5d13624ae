/*
 * Exposes the tissSolicitacaoStatusAutorizacao operation as a stateless SOAP endpoint for TISS
 * 3.03.02. Each request is handed, with its request and response classes, to the inherited
 * commonMessageProcess. That method applies the 3.03.02 version string and turns any exception
 * into a TissFault carrying an unexpected-server-error code.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.SituacaoAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusAutorizacaoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusAutorizacaoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissSolicitacaoStatusAutorizacao", portName = "tissSolicitacaoStatusAutorizacao_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusAutorizacaoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusautorizacao/v30302")
@Stateless
public class TISSSolicitacaoStatusAutorizacaoV_3_03_02WS extends
        TISSStandardV_3_03_02WS implements
        TissSolicitacaoStatusAutorizacaoPortType {

    public TISSSolicitacaoStatusAutorizacaoV_3_03_02WS() {
        super();
    }

    @Override
    public SituacaoAutorizacaoWS tissSolicitacaoStatusAutorizacaoOperation(
            SolicitacaoStatusAutorizacaoWS parameters) throws TissFault {
        // U is inferred from SituacaoAutorizacaoWS.class, so the result needs no cast before it is
        // returned.
        SituacaoAutorizacaoWS result = commonMessageProcess(
                SolicitacaoStatusAutorizacaoWS.class,
                SituacaoAutorizacaoWS.class, parameters);
        return result;
    }

}
