/*
 * Exposes the guide-cancellation endpoint for version 2.01.03 as a stateless EJB web service.
 * After checking that the version has not been disabled through a system property, it sends the
 * WsCancelaGuia to commonMessageProcess and returns the WsReciboCancelaGuia receipt.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsCancelaGuia;
import br.gov.vellavo.tissnet.ws.v20103.WsReciboCancelaGuia;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
        serviceName = "tissCancelaGuia", 
        portName = "tissCancelaGuia_Port", 
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v20103", 
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissCancelaGuiaPortType")
public class TISSProcedureSolicitationCancelV2_01_03WS 
                            extends TISSStandardV2_01_03WS 
                            implements TissCancelaGuiaPortType {
    
    @Override
    public WsReciboCancelaGuia tissCancelaGuiaOperation(WsCancelaGuia cancelaGuia) 
            throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
        
        // The property name is built from the fixed prefix and the version text. Leaving it unset
        // means "true".
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), 
                "true");
        
        // Only a case-insensitive "false" stops the cancellation with VersaoInvalida, and that
        // happens before any message conversion.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // The cancellation request and receipt classes are forwarded so the pipeline knows the
        // source and response types.
        WsReciboCancelaGuia result = commonMessageProcess(WsCancelaGuia.class, 
                                                          WsReciboCancelaGuia.class, 
                                                          cancelaGuia);
        return result;
    }
}
