/*
 * Exposes the TISS 3.02.01 payment-statement request operation as a stateless SOAP endpoint. A
 * SolicitacaoDemonstrativoRetornoWS request goes through the inherited commonMessageProcess, which
 * returns a DemonstrativoRetornoWS statement or throws a TissFault on any error.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30201", portName = "tissSolicitacaoDemonstrativoRetorno_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissSolicitacaoDemonstrativoRetornoPortType", serviceName = "tissSolicitacaoDemonstrativoRetorno")
@Stateless
public class TISSSolicitacaoDemonstrativoRetornoV3_02_01WS extends TISSStandardV3_02_01WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS) throws TissFault {
		// The request class and the response class differ in name and in role, so both must be
		// passed. The pipeline uses the first to read the incoming message and the second to build
		// the reply.
		DemonstrativoRetornoWS result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, solicitacaoDemonstrativoRetornoWS);
		return result;
	}
};
