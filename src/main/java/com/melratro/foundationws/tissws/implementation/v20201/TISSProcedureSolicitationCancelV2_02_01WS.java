/*
 * Handles TISS 2.02.01 guide cancellations on a stateless SOAP endpoint. tissCancelaGuiaOperation
 * stops with VersaoInvalida when the 2.02.01 support property is false. Otherwise it passes the
 * WsCancelaGuia, with its class and the WsReciboCancelaGuia class, to the inherited
 * commonMessageProcess and returns the receipt that comes back.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsCancelaGuia;
import br.gov.vellavo.tissnet.ws.v20201.WsReciboCancelaGuia;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(
        serviceName = "tissCancelaGuia", 
        portName = "tissCancelaGuia_Port", 
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v20201", 
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissCancelaGuiaPortType")
@Stateless
public class TISSProcedureSolicitationCancelV2_02_01WS extends TISSStandardV2_02_01WS implements TissCancelaGuiaPortType {

    @Override
    public WsReciboCancelaGuia tissCancelaGuiaOperation(WsCancelaGuia cancelaGuia) throws DestinatarioInvalido, HashInvalido,
             RemetenteInvalido, VersaoInvalida {
        
        // carrega propriedade de versão
        String suportaVersao =
                 System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
        // getProperty returns the default "true" when the key is absent, so only a value equal to
        // "false", ignoring case, blocks the call.
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            // Both fault texts name 2.02.01: a short invalid-version message and a longer note
            // that this service does not support that version.
            throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
                     "Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
        }
        
        WsReciboCancelaGuia retorno = commonMessageProcess(WsCancelaGuia.class, WsReciboCancelaGuia.class, cancelaGuia);

        return retorno;
    }

}
