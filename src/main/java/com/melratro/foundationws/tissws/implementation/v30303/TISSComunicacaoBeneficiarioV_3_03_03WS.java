/*
 * Exposes the beneficiary-communication operation as a stateless SOAP endpoint for version
 * 3.03.03. Each request goes to the inherited commonMessageProcess pipeline, which converts it
 * into the internal MensagemTISS form, processes it and converts the answer back into a
 * ReciboComunicacaoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30303.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30303.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30303.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30303.TissComunicacaoBeneficiarioPortType", portName = "tissComunicacaoBeneficiario_Port", serviceName = "tissComunicacaoBeneficiario", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30303")
public class TISSComunicacaoBeneficiarioV_3_03_03WS extends TISSStandardV_3_03_03WS implements TissComunicacaoBeneficiarioPortType {

    @Override
    public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS) throws TissFault {
        ReciboComunicacaoWS result;
        // Any exception raised in the pipeline arrives here already wrapped as a TissFault
        // carrying the unexpected-server-error code, so callers never receive a raw exception.
        result = commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
        return result;
    }
}
