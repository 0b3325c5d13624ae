/*
 * Exposes the tissVerificaElegibilidade operation as a stateless SOAP endpoint for TISS 3.03.02.
 * It delegates each eligibility request to the inherited commonMessageProcess. That method applies
 * the 3.03.02 version string and converts any exception into a TissFault with an
 * unexpected-server-error code.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.PedidoElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30302.RespostaElegibilidadeWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissVerificaElegibilidadePortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissVerificaElegibilidade", portName = "tissVerificaElegibilidade_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissVerificaElegibilidadePortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissverificaelegibilidade/v30302")
@Stateless
public class TISSVerificaElegibilidadeV_3_03_02WS extends TISSStandardV_3_03_02WS
        implements TissVerificaElegibilidadePortType {

    public TISSVerificaElegibilidadeV_3_03_02WS() {
        super();
    }

    @Override
    public RespostaElegibilidadeWS tissVerificaElegibilidadeOperation(
            PedidoElegibilidadeWS parameters) throws TissFault {
        // PedidoElegibilidadeWS.class and RespostaElegibilidadeWS.class select the request and
        // response types, so the result is already typed as RespostaElegibilidadeWS.
        RespostaElegibilidadeWS result = commonMessageProcess(
                PedidoElegibilidadeWS.class, RespostaElegibilidadeWS.class,
                parameters);
        return result;
    }

}
