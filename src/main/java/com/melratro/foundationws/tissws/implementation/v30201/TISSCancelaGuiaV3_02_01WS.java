/*
 * Exposes the tissCancelaGuia SOAP operation as a stateless session bean, handing each request to
 * the processing inherited from TISSStandardV3_02_01WS.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30201.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30201.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissCancelaGuiaPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v30201", serviceName = "tissCancelaGuia", portName = "tissCancelaGuia_Port")
public class TISSCancelaGuiaV3_02_01WS extends TISSStandardV3_02_01WS implements TissCancelaGuiaPortType {

    /**
     * The two class arguments tell the inherited commonMessageProcess which request type comes in
     * and which response type to return. A TissFault thrown there reaches the SOAP caller as a
     * fault.
     */
    public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS cancelaGuiaWS) throws TissFault {
        ReciboCancelaGuiaWS result = commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);
        return result;
    }

}
