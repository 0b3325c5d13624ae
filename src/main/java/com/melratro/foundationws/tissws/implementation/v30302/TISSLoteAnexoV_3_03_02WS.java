/*
 * Exposes the tissLoteAnexo operation as a stateless SOAP endpoint for TISS 3.03.02. Each request
 * goes through the shared commonMessageProcess, which attaches the 3.03.02 version and reports
 * failures as TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissLoteAnexo", portName = "tissLoteAnexo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissLoteAnexoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30302")
@Stateless
public class TISSLoteAnexoV_3_03_02WS extends TISSStandardV_3_03_02WS
        implements TissLoteAnexoPortType {

    public TISSLoteAnexoV_3_03_02WS() {
        super();
    }

    @Override
    public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(
            LoteAnexoWS parameters) throws TissFault {
        ProtocoloRecebimentoAnexoWS result = null;
        // The call either returns the typed response or throws TissFault, so the null set just
        // before it never reaches the caller.
        result = commonMessageProcess(LoteAnexoWS.class,
                ProtocoloRecebimentoAnexoWS.class, parameters);
        return result;
    }

}
