/*
 * Exposes the tissSolicitacaoDemonstrativoRetorno operation as a stateless SOAP endpoint for TISS
 * 3.03.02. The operation does no work of its own: it passes the request and both message classes
 * to the inherited commonMessageProcess. That method processes the request under the 3.03.02
 * version and reports any exception as a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissSolicitacaoDemonstrativoRetorno", portName = "tissSolicitacaoDemonstrativoRetorno_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissSolicitacaoDemonstrativoRetornoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30302")
@Stateless
public class TISSSolicitacaoDemonstrativoRetornoV_3_03_02WS extends
        TISSStandardV_3_03_02WS implements
        TissSolicitacaoDemonstrativoRetornoPortType {

    public TISSSolicitacaoDemonstrativoRetornoV_3_03_02WS() {
        super();
    }

    @Override
    public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(
            SolicitacaoDemonstrativoRetornoWS parameters) throws TissFault {
        // Because responseClass is DemonstrativoRetornoWS.class, the generic call returns that
        // type directly. Passing a mismatched class would fail to compile here.
        DemonstrativoRetornoWS result = commonMessageProcess(
                SolicitacaoDemonstrativoRetornoWS.class,
                DemonstrativoRetornoWS.class, parameters);
        return result;
    }
}
