/*
 * Serves the return-statement request as a stateless SOAP endpoint. A
 * SolicitacaoDemonstrativoRetornoWS is converted by commonMessageProcess into MensagemTISS,
 * processed, and converted back into a DemonstrativoRetornoWS, with the version string fixed to
 * 3.03.03 by the base class.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissSolicitacaoDemonstrativoRetornoPortType", portName = "tissSolicitacaoDemonstrativoRetorno_Port", serviceName = "tissSolicitacaoDemonstrativoRetorno", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30303")
public class TISSSolicitacaoDemonstrativoRetornoV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissSolicitacaoDemonstrativoRetornoPortType {

    @Override
    public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS) throws TissFault {
        DemonstrativoRetornoWS result = null;
        // Any processing exception is turned into a TissFault with the unexpected-server-error
        // code and the original message and cause attached.
        result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, solicitacaoDemonstrativoRetornoWS);
        return result;
    }
}
