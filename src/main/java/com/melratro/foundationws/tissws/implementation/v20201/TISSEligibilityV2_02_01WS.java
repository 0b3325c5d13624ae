/*
 * Serves TISS 2.02.01 eligibility checks as a stateless SOAP endpoint.
 * tissVerificaElegibilidadeOperation looks up the support flag for 2.02.01 and throws
 * VersaoInvalida when that flag reads false. Otherwise it hands the WsVerificaElegibilidade
 * request to the inherited three-argument commonMessageProcess and returns its
 * WsRespostaElegibilidade as is.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissVerificaElegibilidadePortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v20201.WsVerificaElegibilidade;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(
        serviceName = "tissVerificaElegibilidade",
        portName = "tissVerificaElegibilidade_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissVerificaElegibilidade/v20201",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissVerificaElegibilidadePortType")

@Stateless
public class TISSEligibilityV2_02_01WS extends TISSStandardV2_02_01WS implements TissVerificaElegibilidadePortType {
    @Override
    public WsRespostaElegibilidade tissVerificaElegibilidadeOperation(WsVerificaElegibilidade pedidoElegibilidade)
             throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {

        // The lookup key is the property prefix followed directly by VERSION_2_02_01.toString();
        // with the default "true", a server that lacks the property accepts this version.
        String suportaVersao =
                 System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
                     "Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
        }

        // Faults raised inside the shared routine reach the SOAP caller unchanged, since this
        // method catches nothing.
        WsRespostaElegibilidade retorno = commonMessageProcess(WsVerificaElegibilidade.class, WsRespostaElegibilidade.class,
                 pedidoElegibilidade);

        return retorno;
    }

}
