/*
 * Serves the TISS 2.02.01 tissSolicitacaoProcedimento operation as a stateless SOAP endpoint,
 * mapping a WsSolicitacaoProcedimento to a WsAutorizacaoProcedimento. Before any processing, it
 * checks the per-version support property shared with the other 2.02.01 endpoints. Only when the
 * version is still enabled does it delegate to the inherited commonMessageProcess.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoProcedimentoPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsAutorizacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoProcedimento;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

//Ambiente TISS 2.02.01
@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoProcedimento/v20201", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoProcedimentoPortType", //
		portName = "tissSolicitacaoProcedimento_Port", serviceName = "tissSolicitacaoProcedimento")
public class TISSProcedureSolicitationV2_02_01WS extends TISSStandardV2_02_01WS implements TissSolicitacaoProcedimentoPortType {

	@Override
	public WsAutorizacaoProcedimento tissSolicitacaoProcedimentoOperation(final WsSolicitacaoProcedimento solProcedimento)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {

		// The property name is the support prefix plus the 2.02.01 version text, defaulting to
		// "true" when unset.
		String value = System.getProperty("com.welmeren.saude.tiss.suportversion"
				.concat(TISSVersion.VERSION_2_02_01.toString()), "true");

		// The version counts as disabled only when the value reads "false" in any letter case; the
		// fault then names the version in both its message and its detail.
		if ((null != value) && value.equalsIgnoreCase("false")) {

			throw new VersaoInvalida(
					"Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
					"Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
		}

		// Delegates the request with its class and the expected authorization class; the returned
		// object goes back to the SOAP caller unchanged.
		WsAutorizacaoProcedimento result = this.commonMessageProcess(
				WsSolicitacaoProcedimento.class, WsAutorizacaoProcedimento.class, solProcedimento);

		return result;
	}
}
