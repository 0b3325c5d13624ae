/*
 * Receives TISS 2.02.01 batches (WsLoteGuias) on a stateless SOAP endpoint and answers with a
 * WsProtocoloRecebimento. The operation rejects the batch when the 2.02.01 support property reads
 * false. Otherwise the batch and both class objects go to the inherited commonMessageProcess,
 * whose result is returned.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissLoteGuiasPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsLoteGuias;
import br.gov.vellavo.tissnet.ws.v20201.WsProtocoloRecebimento;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * endpointInterface points JAX-WS at TissLoteGuiasPortType for the operation contract.
 */
@WebService(serviceName = "tissLoteGuias",
            portName = "tissLoteGuias_Port", 
            targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissLoteGuias/v20201",
            endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissLoteGuiasPortType")
@Stateless
public class TISSInvoiceGroupV2_02_01WS extends TISSStandardV2_02_01WS implements TissLoteGuiasPortType {

    @Override
    public WsProtocoloRecebimento tissLoteGuiasOperation(WsLoteGuias loteGuias) throws DestinatarioInvalido, HashInvalido,
             RemetenteInvalido, VersaoInvalida {

        // carrega propriedade de versão
        String suportaVersao =
                 System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_02_01.toString()), "true");
        // Case is ignored, so "FALSE" or "False" also switch the version off, while "0" or an
        // empty value do not.
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            throw new br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida("Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
                     "Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
        }

        // This call is made only after the version check passes, so a disabled version never
        // reaches message processing.
        WsProtocoloRecebimento retorno = commonMessageProcess(WsLoteGuias.class, WsProtocoloRecebimento.class, loteGuias);

        return retorno;
    }

}
