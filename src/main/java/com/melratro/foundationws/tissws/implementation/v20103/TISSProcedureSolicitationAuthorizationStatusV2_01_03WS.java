/*
 * Serves the authorization-status query endpoint for version 2.01.03 as a stateless EJB. The
 * operation rejects calls when the support property for this version is "false". Otherwise it
 * delegates the WsSolicitacaoStatusAutorizacao to commonMessageProcess and returns the
 * WsSituacaoAutorizacao built from it.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.SolicitacaoInexistente;
import br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoStatusAutorizacaoPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoStatusAutorizacao;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
        serviceName = "tissSolicitacaoStatusAutorizacao", 
        portName = "tissSolicitacaoStatusAutorizacao_Port", 
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoStatusAutorizacaoPortType", 
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusAutorizacao/v20103")
public class TISSProcedureSolicitationAuthorizationStatusV2_01_03WS 
                    extends TISSStandardV2_01_03WS 
                    implements TissSolicitacaoStatusAutorizacaoPortType {

    @Override
    public WsSituacaoAutorizacao tissSolicitacaoStatusAutorizacaoOperation(
            WsSolicitacaoStatusAutorizacao solicitacaoStatusAutorizacao) throws DestinatarioInvalido, 
                                                                                HashInvalido, RemetenteInvalido, SolicitacaoInexistente, 
                                                                                VersaoInvalida {
        // The lookup key joins the fixed prefix with TISSVersion.VERSION_2_01_03.toString(). The
        // default "true" applies when nothing is set, so the endpoint is enabled out of the box.
        String value = System.getProperty(
                "com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()),
                "true");
        
        // The comparison ignores case: "False" throws VersaoInvalida naming the version, whereas
        // "0" or "off" leave the endpoint active.
        if((null != value)&&(value.equalsIgnoreCase("false"))) 
            throw new VersaoInvalida("Vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString() + " inv\u00e1lida.", 
                                     "Este WebService n\u00e3o suporta a vers\u00e3o " + TISSVersion.VERSION_2_01_03.toString());
        
        // The request and response classes tell the pipeline to convert this status request and
        // return a WsSituacaoAutorizacao.
        WsSituacaoAutorizacao result = commonMessageProcess(WsSolicitacaoStatusAutorizacao.class, 
                                                            WsSituacaoAutorizacao.class, 
                                                            solicitacaoStatusAutorizacao);
        return result;
    }
}
