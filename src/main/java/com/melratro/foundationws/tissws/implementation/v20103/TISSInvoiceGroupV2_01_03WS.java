/*
 * Exposes the guide-batch submission endpoint for version 2.01.03 as a stateless EJB web service.
 * tissLoteGuiasOperation refuses the call when the version has been switched off by system
 * property. Otherwise it passes the WsLoteGuias batch to commonMessageProcess and returns the
 * WsProtocoloRecebimento receipt produced.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissLoteGuiasPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsLoteGuias;
import br.gov.vellavo.tissnet.ws.v20103.WsProtocoloRecebimento;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissLoteGuias/v20103",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissLoteGuiasPortType",
        portName = "tissLoteGuias_Port",
        serviceName = "tissLoteGuias")
public class TISSInvoiceGroupV2_01_03WS 
                    extends TISSStandardV2_01_03WS 
                    implements TissLoteGuiasPortType {

    @Override
    public WsProtocoloRecebimento tissLoteGuiasOperation(WsLoteGuias loteGuias) 
            throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
        
        // The property name is the fixed prefix plus TISSVersion.VERSION_2_01_03.toString(). A
        // missing property falls back to "true".
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()),
                "true");
        
        // Any letter case of "false" rejects the batch with VersaoInvalida before it is processed,
        // while every other value accepts it.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // The request and response classes are passed so the shared pipeline can convert the batch
        // and build the receipt type.
        WsProtocoloRecebimento result = commonMessageProcess(WsLoteGuias.class, 
                                                             WsProtocoloRecebimento.class, 
                                                             loteGuias);
        return result;
    }
}
