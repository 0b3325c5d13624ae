/*
 * Serves TISS 2.01.03 procedure requests as a stateless SOAP endpoint and returns an authorization
 * reply. The operation refuses the call with VersaoInvalida when the version property is set to
 * false. Otherwise it delegates to the inherited commonMessageProcess, naming
 * WsSolicitacaoProcedimento as the input type and WsAutorizacaoProcedimento as the result type.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20103.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20103.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoProcedimentoPortType;
import br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20103.WsAutorizacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoProcedimento;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(
        serviceName = "tissSolicitacaoProcedimento", 
        portName = "tissSolicitacaoProcedimento_Port", 
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoProcedimento/v20103", 
        endpointInterface = "br.gov.vellavo.tissnet.ws.v20103.TissSolicitacaoProcedimentoPortType")
@Stateless
public class TISSProcedureSolicitationV2_01_03WS extends TISSStandardV2_01_03WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public WsAutorizacaoProcedimento tissSolicitacaoProcedimentoOperation(WsSolicitacaoProcedimento solicitacaoProcedimento)
			   throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
        String suportaVersao = System.getProperty("com.welmeren.saude.tiss.suportversion".concat(TISSVersion.VERSION_2_01_03.toString()), "true");
        // Only "false", compared ignoring case, disables the version; an unset property falls back
        // to "true", and any other text, such as "no" or "0", leaves it enabled.
        if (null != suportaVersao && suportaVersao.equalsIgnoreCase("false")) {
            // The fault carries a short message and a longer description, and both name 2.01.03.
            throw new br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida("Versão "
                     + TISSVersion.VERSION_2_01_03.toString() + " inválida.", "Este WebService não suporta a versão "
                     + TISSVersion.VERSION_2_01_03.toString());
        }

        WsAutorizacaoProcedimento retorno = commonMessageProcess(WsSolicitacaoProcedimento.class, WsAutorizacaoProcedimento.class,
				 solicitacaoProcedimento);

		return retorno;
	}

}
