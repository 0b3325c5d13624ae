/*
 * Exposes the guide cancellation operation of this message version as a stateless EJB web service.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30302.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30302.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscancelaguia/v30302", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissCancelaGuiaPortType", portName = "tissCancelaGuia_Port", serviceName = "tissCancelaGuia")
public class TISSCancelaGuiaV_3_03_02WS extends TISSStandardV_3_03_02WS implements TissCancelaGuiaPortType {

    @Override
    public ReciboCancelaGuiaWS tissCancelaGuiaOperation(final CancelaGuiaWS cancelaGuiaWS) throws TissFault {

        // Delegates to the inherited commonMessageProcess, passing the request together with its
        // type and the expected receipt type. The typed result is returned directly, and a
        // TissFault propagates to the caller.
        final ReciboCancelaGuiaWS result = this.commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);

        return result;
    }

}
