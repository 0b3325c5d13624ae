/*
 * Serves the guide-batch operation as a stateless SOAP endpoint. It forwards each LoteGuiasWS,
 * with the request and ProtocoloRecebimentoWS classes, to the shared commonMessageProcess
 * conversion pipeline.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissLoteGuiasPortType", portName = "tissLoteGuias_Port", serviceName = "tissLoteGuias", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30303")
public class TISSLoteGuiasV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissLoteGuiasPortType {

    @Override
    public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuiasWS) throws TissFault {
        ProtocoloRecebimentoWS result;
        // The inherited requiresSecurity answers false for every 3.03.03 endpoint, so this call
        // runs with no login authentication.
        result = commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
        return result;
    }
}
