/*
 * Publishes the return-statement request as a stateless SOAP endpoint. Each
 * WsSolicitacaoDemonstrativoRetorno is passed, with its request and reply classes, to the
 * commonMessageProcess inherited through TISSStandardV2_02_03WS. The resulting
 * WsDemonstrativoRetorno is returned without any change.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoDemonstrativoRetornoPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoDemonstrativoRetorno;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The annotation attributes are listed in a different order than in the sibling endpoints, but
 * they bind the same kind of values; requiresSecurity() is false through the parent class.
 */
@Stateless
@WebService(
		serviceName="tissSolicitacaoDemonstrativoRetorno",
		portName="tissSolicitacaoDemonstrativoRetorno_Port",
		endpointInterface ="br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoDemonstrativoRetornoPortType",
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoDemonstrativoRetorno/v20203")
public class TISSProcedureSolicitationReturnDemoV2_02_03WS extends TISSStandardV2_02_03WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	/**
	 * @see br.gov.vellavo.tissnet.ws.v20203.TissSolicitacaoDemonstrativoRetornoPortType#tissSolicitacaoDemonstrativoRetornoOperation
	 *      (br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoDemonstrativoRetorno)
	 */
	public WsDemonstrativoRetorno tissSolicitacaoDemonstrativoRetornoOperation(WsSolicitacaoDemonstrativoRetorno solicitacaoDemonstrativoRetorno)
																																						  throws
																																						  DestinatarioInvalido,
																																							  HashInvalido,
																																							  RemetenteInvalido,
																																							  VersaoInvalida {
		// The request class and the WsDemonstrativoRetorno class tell the shared processing which
		// types to handle; DestinatarioInvalido, HashInvalido, RemetenteInvalido and
		// VersaoInvalida are left to propagate.
		WsDemonstrativoRetorno result = commonMessageProcess(WsSolicitacaoDemonstrativoRetorno.class, WsDemonstrativoRetorno.class, solicitacaoDemonstrativoRetorno);
		
		return result;
	}

}
