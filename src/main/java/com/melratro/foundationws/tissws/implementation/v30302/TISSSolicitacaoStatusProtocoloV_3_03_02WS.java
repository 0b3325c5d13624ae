/*
 * Exposes the tissSolicitacaoStatusProtocolo operation as a stateless SOAP endpoint for TISS
 * 3.03.02. It forwards each request and its two message classes to the inherited
 * commonMessageProcess. That method runs the request under the 3.03.02 version string and reports
 * any exception to the client as a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.SituacaoProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusProtocoloWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusProtocoloPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissSolicitacaoStatusProtocolo", portName = "tissSolicitacaoStatusProtocolo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoStatusProtocoloPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaostatusprotocolo/v30302")
@Stateless
public class TISSSolicitacaoStatusProtocoloV_3_03_02WS extends
        TISSStandardV_3_03_02WS implements
        TissSolicitacaoStatusProtocoloPortType {

    public TISSSolicitacaoStatusProtocoloV_3_03_02WS() {
        super();
    }

    @Override
    public SituacaoProtocoloWS tissSolicitacaoStatusProtocoloOperation(
            SolicitacaoStatusProtocoloWS parameters) throws TissFault {
        // SolicitacaoStatusProtocoloWS is the incoming type and SituacaoProtocoloWS the response
        // the pipeline builds.
        SituacaoProtocoloWS result = commonMessageProcess(
                SolicitacaoStatusProtocoloWS.class,
                SituacaoProtocoloWS.class, parameters);
        return result;
    }

}
