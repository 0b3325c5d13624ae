/*
 * Serves TISS 2.01.03 protocol status queries as a stateless SOAP endpoint. Its one operation
 * first checks a system property that can switch this TISS version off. If the version is on, it
 * passes the request and its request and response classes to the inherited commonMessageProcess
 * and returns that result unchanged. The TISSStandardV2_01_03WS parent makes requiresSecurity()
 * return false.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.ProtocoloInexistente;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoStatusProtocoloPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoStatusProtocolo;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * endpointInterface makes JAX-WS take the operation contract from
 * TissSolicitacaoStatusProtocoloPortType instead of from the public methods of this class.
 */
@WebService(
        serviceName = "tissSolicitacaoStatusProtocolo",
        portName = "tissSolicitacaoStatusProtocolo_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusProtocolo/v20103",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoStatusProtocoloPortType")
@Stateless
public class TISSProcedureSolicitationStatusV2_01_03WS extends TISSStandardV2_01_03WS implements
             TissSolicitacaoStatusProtocoloPortType {


	@Override
	public WsSituacaoProtocolo tissSolicitacaoStatusProtocoloOperation(WsSolicitacaoStatusProtocolo solicitacaoStatusProtocolo)
			   throws DestinatarioInvalido, HashInvalido, ProtocoloInexistente, RemetenteInvalido, VersaoInvalida {
        // The key is the fixed prefix with the version's toString() appended with no separator;
        // the default "true" keeps the version on when the property is unset.
        String suportaVersao = System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), "true");
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            throw new br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida("Versão "
                     + TISSVersion.VERSION_2_01_03.toString() + " inválida.", "Este WebService não suporta a versão "
                     + TISSVersion.VERSION_2_01_03.toString());
        }
		
		WsSituacaoProtocolo retorno = commonMessageProcess(WsSolicitacaoStatusProtocolo.class, WsSituacaoProtocolo.class,
				 solicitacaoStatusProtocolo);

		return retorno;
	}

}
