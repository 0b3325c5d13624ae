/*
 * Exposes the tissComunicacaoBeneficiario operation as a stateless SOAP endpoint for TISS 3.03.02.
 * Each call hands its request to the commonMessageProcess inherited from TISSVersionGenericWS.
 * That method runs it under the 3.03.02 version string and turns any exception into a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30302.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissComunicacaoBeneficiario", portName = "tissComunicacaoBeneficiario_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissComunicacaoBeneficiarioPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30302")
@Stateless
public class TISSComunicacaoBeneficiarioV_3_03_02WS extends
        TISSStandardV_3_03_02WS implements TissComunicacaoBeneficiarioPortType {

    public TISSComunicacaoBeneficiarioV_3_03_02WS() {
        super();
    }

    @Override
    public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(
            ComunicacaoBeneficiarioWS parameters) throws TissFault {
        // The two class arguments fix the request type and the expected response type, so U is
        // inferred as ReciboComunicacaoWS without a cast.
        ReciboComunicacaoWS result = commonMessageProcess(
                ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class,
                parameters);
        return result;
    }
}
