/*
 * Answers TISS 2.02.01 authorization status requests through a stateless SOAP endpoint. Its one
 * operation reads the 2.02.01 support property and raises VersaoInvalida when it is false.
 * Otherwise it forwards the WsSolicitacaoStatusAutorizacao, together with its class and the
 * WsSituacaoAutorizacao class, to the inherited commonMessageProcess and returns the result
 * directly.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.SolicitacaoInexistente;
import br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoStatusAutorizacaoPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoStatusAutorizacao;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * With endpointInterface set, the WSDL operations come from
 * TissSolicitacaoStatusAutorizacaoPortType, not from the public methods declared here.
 */
@WebService(
        serviceName = "tissSolicitacaoStatusAutorizacao",
        portName = "tissSolicitacaoStatusAutorizacao_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusAutorizacao/v20201",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoStatusAutorizacaoPortType")
@Stateless
public class TISSProcedureSolicitationAuthorizationStatusV2_02_01WS extends TISSStandardV2_02_01WS
         implements TissSolicitacaoStatusAutorizacaoPortType {

    @Override
    public WsSituacaoAutorizacao tissSolicitacaoStatusAutorizacaoOperation(WsSolicitacaoStatusAutorizacao solicitacaoStatusAutorizacao)
             throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, SolicitacaoInexistente, VersaoInvalida {
        // carrega propriedade de versão
        String suportaVersao =
                 System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
        // For example, if the property is set to "False" the request stops here with a fault; if
        // it is unset, the default "true" lets it through.
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
                     "Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
        }

        // Nothing is caught here, so every fault from the shared routine propagates as is.
        WsSituacaoAutorizacao retorno = commonMessageProcess(WsSolicitacaoStatusAutorizacao.class, WsSituacaoAutorizacao.class,
                 solicitacaoStatusAutorizacao);

        return retorno;
    }

}
