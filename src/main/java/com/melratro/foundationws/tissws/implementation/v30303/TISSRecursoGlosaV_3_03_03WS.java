/*
 * Serves the gloss-appeal batch operation as a stateless SOAP endpoint. The LoteRecursoGlosaWS
 * request and the ProtocoloRecebimentoRecursoWS response class go through the shared
 * commonMessageProcess pipeline, which converts via MensagemTISS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;
import br.gov.vellavo.tissnet.ws.v30303.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissRecursoGlosaPortType", portName = "tissRecursoGlosa_Port", serviceName = "tissRecursoGlosa", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30303")
public class TISSRecursoGlosaV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissRecursoGlosaPortType {

    @Override
    public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS loteRecursoGlosaWS) throws TissFault {
        ProtocoloRecebimentoRecursoWS result = null;
        // Both class arguments must match the declared generic types, since the pipeline returns
        // an instance of the response class given here.
        result = commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
        return result;
    }
}
