/*
 * Publishes the eligibility-check SOAP endpoint for TISS version 2.01.03 as a stateless EJB. The
 * operation first consults a system property that can switch this version off. It then passes the
 * request to commonMessageProcess, naming the request and response classes, and returns the
 * resulting WsRespostaElegibilidade.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissVerificaElegibilidadePortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v20103.WsVerificaElegibilidade;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
        serviceName = "tissVerificaElegibilidade",
        portName = "tissVerificaElegibilidade_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissVerificaElegibilidade/v20103",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissVerificaElegibilidadePortType")
public class TISSEligibilityV2_01_03WS 
            extends TISSStandardV2_01_03WS 
            implements TissVerificaElegibilidadePortType {
    
    @Override
    public WsRespostaElegibilidade tissVerificaElegibilidadeOperation(
            WsVerificaElegibilidade pedidoElegibilidade) throws DestinatarioInvalido, 
                                                                HashInvalido, RemetenteInvalido, VersaoInvalida {
        
        // The key is a fixed prefix followed by TISSVersion.VERSION_2_01_03.toString(). When the
        // property is unset, the default "true" keeps the endpoint enabled.
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), 
                "true");
        
        // Only "false" in any letter case disables the version: "FALSE" rejects the call with
        // VersaoInvalida, while "no" or an empty value lets it through.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // The two class arguments tell the shared pipeline which types to convert from and to.
        WsRespostaElegibilidade result = commonMessageProcess(WsVerificaElegibilidade.class, 
                                                              WsRespostaElegibilidade.class, 
                                                              pedidoElegibilidade);
        return result;
    }
}
