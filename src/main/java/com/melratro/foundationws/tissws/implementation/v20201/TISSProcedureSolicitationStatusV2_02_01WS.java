/*
 * Serves the TISS 2.02.01 tissSolicitacaoStatusProtocolo operation as a stateless SOAP endpoint
 * that turns a WsSolicitacaoStatusProtocolo into a WsSituacaoProtocolo. A per-version system
 * property is read on every call, so a change to that property takes effect on the next request.
 * While the version is on, all the work goes to the inherited commonMessageProcess.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.ProtocoloInexistente;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoStatusProtocoloPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoStatusProtocolo;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusProtocolo/v20201", endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoStatusProtocoloPortType", portName = "tissSolicitacaoStatusProtocolo_Port", serviceName = "tissSolicitacaoStatusProtocolo")
public class TISSProcedureSolicitationStatusV2_02_01WS extends TISSStandardV2_02_01WS implements TissSolicitacaoStatusProtocoloPortType {

	@Override
	public WsSituacaoProtocolo tissSolicitacaoStatusProtocoloOperation(final WsSolicitacaoStatusProtocolo solicitacaoStatusProtocolo)
			throws DestinatarioInvalido, HashInvalido, ProtocoloInexistente, RemetenteInvalido, VersaoInvalida {

		// This is the same key the other 2.02.01 endpoints here read, so one setting affects each
		// of them.
		String value = System.getProperty("com.welmeren.saude.tiss.suportversion"
				.concat(TISSVersion.VERSION_2_02_01.toString()), "true");

		// A missing property falls back to "true". The check passes unless the value equals
		// "false" ignoring case; for example, "FALSE" rejects the call with VersaoInvalida.
		if ((null != value) && value.equalsIgnoreCase("false")) {

			throw new VersaoInvalida(
					"Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
					"Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
		}

		// Passes the request together with its class and the expected status class; the result is
		// returned as is.
		WsSituacaoProtocolo result = this.commonMessageProcess(
				WsSolicitacaoStatusProtocolo.class, WsSituacaoProtocolo.class, solicitacaoStatusProtocolo);

		return result;
	}
}
