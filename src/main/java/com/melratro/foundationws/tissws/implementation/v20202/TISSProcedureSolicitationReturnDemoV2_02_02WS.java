/*
 * Serves the return-statement request as a stateless SOAP endpoint, with the service and port
 * names taken from the annotation. The operation has no logic of its own. It passes the request,
 * together with the request and reply classes, to the inherited commonMessageProcess and returns
 * its result. Security is not required, because the class inherits requiresSecurity returning
 * false from TISSStandardV2_02_02WS.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoDemonstrativoRetornoPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v20202.WsSolicitacaoDemonstrativoRetorno;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissSolicitacaoDemonstrativoRetorno", portName = "tissSolicitacaoDemonstrativoRetorno_Port",
	endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoDemonstrativoRetornoPortType", 
	targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoDemonstrativoRetorno/v20202")
public class TISSProcedureSolicitationReturnDemoV2_02_02WS extends TISSStandardV2_02_02WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public WsDemonstrativoRetorno tissSolicitacaoDemonstrativoRetornoOperation(WsSolicitacaoDemonstrativoRetorno solicitacaoDemonstrativoRetorno) 
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// Naming WsDemonstrativoRetorno as the response class lets commonMessageProcess return
		// that type directly, without a cast.
		WsDemonstrativoRetorno result = commonMessageProcess(WsSolicitacaoDemonstrativoRetorno.class, WsDemonstrativoRetorno.class, solicitacaoDemonstrativoRetorno);
		return result;
	}

}
