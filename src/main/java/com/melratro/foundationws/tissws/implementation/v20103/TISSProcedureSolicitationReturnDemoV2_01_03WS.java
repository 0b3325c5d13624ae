/*
 * Publishes the return-statement request endpoint for version 2.01.03 as a stateless EJB. The
 * operation reads a per-version system property and throws VersaoInvalida when it is "false".
 * Otherwise it passes the WsSolicitacaoDemonstrativoRetorno to commonMessageProcess and returns
 * the WsDemonstrativoRetorno statement produced.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoDemonstrativoRetornoPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoDemonstrativoRetorno;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoDemonstrativoRetorno/v20103",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoDemonstrativoRetornoPortType",
        portName = "tissSolicitacaoDemonstrativoRetorno_Port",
        serviceName = "tissSolicitacaoDemonstrativoRetorno")
public class TISSProcedureSolicitationReturnDemoV2_01_03WS 
                        extends TISSStandardV2_01_03WS 
                        implements TissSolicitacaoDemonstrativoRetornoPortType {

    @Override
    public WsDemonstrativoRetorno tissSolicitacaoDemonstrativoRetornoOperation(
            WsSolicitacaoDemonstrativoRetorno solicitacaoDemonstrativoRetorno) throws DestinatarioInvalido, 
                                                                                      HashInvalido, RemetenteInvalido, 
                                                                                      VersaoInvalida {
        
        // The key is the fixed prefix with TISSVersion.VERSION_2_01_03.toString() appended. The
        // fallback "true" keeps the endpoint on when the property is absent.
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()),
                "true");
        
        // Letter case is ignored, so "FALSE" and "false" both reject the request, while any other
        // text, including "disabled", accepts it.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // The request and statement classes are passed so the pipeline can convert the request and
        // build a WsDemonstrativoRetorno for the caller.
        WsDemonstrativoRetorno result = commonMessageProcess(WsSolicitacaoDemonstrativoRetorno.class, 
                                                             WsDemonstrativoRetorno.class, 
                                                             solicitacaoDemonstrativoRetorno);
        return result;
    }
}
