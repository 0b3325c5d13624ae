/*
 * Exposes the tissLoteGuias operation as a stateless SOAP endpoint for TISS 3.03.02. It forwards
 * each request to the inherited commonMessageProcess, which wraps any failure in a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissLoteGuias", portName = "tissLoteGuias_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissLoteGuiasPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30302")
@Stateless
public class TISSLoteGuiasV_3_03_02WS extends TISSStandardV_3_03_02WS
        implements TissLoteGuiasPortType {

    /**
     * No explicit super() is written, but Java still calls the superclass no-argument constructor
     * implicitly.
     */
    public TISSLoteGuiasV_3_03_02WS() {
    }

    @Override
    public ProtocoloRecebimentoWS tissLoteGuiasOperation(
            LoteGuiasWS parameters) throws TissFault {
        ProtocoloRecebimentoWS result = commonMessageProcess(LoteGuiasWS.class,
                ProtocoloRecebimentoWS.class, parameters);
        return result;
    }

}
