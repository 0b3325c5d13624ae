/*
 * Exposes the TISS 2.02.01 tissSolicitacaoDemonstrativoRetorno operation as a stateless SOAP
 * endpoint. Each call first reads a JVM system property that can switch this version off,
 * answering with a VersaoInvalida fault when it does. Otherwise it hands the request to the
 * inherited commonMessageProcess, along with the request class and the expected response class,
 * and returns that result unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20201.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoDemonstrativoRetornoPortType;
import br.gov.vellavo.tissnet.ws.v20201.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20201.WsDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v20201.WsSolicitacaoDemonstrativoRetorno;

import com.melratro.saude.tiss.TISSVersion;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissSolicitacaoDemonstrativoRetorno", portName = "tissSolicitacaoDemonstrativoRetorno_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v20201.TissSolicitacaoDemonstrativoRetornoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoDemonstrativoRetorno/v20201")
public class TISSProcedureSolicitationReturnDemoV2_02_01WS extends TISSStandardV2_02_01WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public WsDemonstrativoRetorno tissSolicitacaoDemonstrativoRetornoOperation(final WsSolicitacaoDemonstrativoRetorno solicitacaoDemonstrativoRetorno)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {

		// The key is the fixed prefix followed by the version's toString. Because the default is
		// "true", an unset property keeps the version enabled.
		String value = System.getProperty("com.welmeren.saude.tiss.suportversion"
				.concat(TISSVersion.VERSION_2_02_01.toString()), "true");

		// Only a case-insensitive "false" disables the operation; any other text, such as "no" or
		// "0", lets it run.
		if ((null != value) && value.equalsIgnoreCase("false")) {

			throw new VersaoInvalida(
					"Versão " + TISSVersion.VERSION_2_02_01.toString() + " inválida.",
					"Este WebService não suporta a versão " + TISSVersion.VERSION_2_02_01.toString());
		}

		WsDemonstrativoRetorno result = this.commonMessageProcess(WsSolicitacaoDemonstrativoRetorno.class, WsDemonstrativoRetorno.class,
				solicitacaoDemonstrativoRetorno);

		return result;
	}
}
