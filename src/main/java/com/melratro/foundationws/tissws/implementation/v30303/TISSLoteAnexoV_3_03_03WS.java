/*
 * Serves the attachment-batch operation as a stateless SOAP endpoint. The incoming LoteAnexoWS is
 * passed, with its own class and the ProtocoloRecebimentoAnexoWS class, to commonMessageProcess,
 * which converts to and from MensagemTISS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissLoteAnexoPortType", portName = "tissLoteAnexo_Port", serviceName = "tissLoteAnexo", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30303")
public class TISSLoteAnexoV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissLoteAnexoPortType {

    @Override
    public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexoWS) throws TissFault {
        ProtocoloRecebimentoAnexoWS result = null;
        // The null initialiser is always overwritten here, because a failure leaves as a TissFault
        // instead of a null result.
        result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexoWS);
        return result;
    }
}
