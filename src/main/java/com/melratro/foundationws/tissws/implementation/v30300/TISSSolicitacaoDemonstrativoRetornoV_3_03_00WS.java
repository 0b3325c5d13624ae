/*
 * Stateless SOAP endpoint for requesting a 3.03.00 return statement. It takes a
 * SolicitacaoDemonstrativoRetornoWS, runs it through the shared version-level processing, and
 * answers with a DemonstrativoRetornoWS, so the request and response types differ in kind.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissSolicitacaoDemonstrativoRetornoPortType", portName = "tissSolicitacaoDemonstrativoRetorno_Port", serviceName = "tissSolicitacaoDemonstrativoRetorno")
public class TISSSolicitacaoDemonstrativoRetornoV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(
			SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS) throws TissFault {
		// The class pair fixes the direction of conversion: the request class is read from the
		// caller, and the response class is what the processing must build. Any exception becomes
		// a TissFault.
		DemonstrativoRetornoWS result = super.commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, solicitacaoDemonstrativoRetornoWS);
		return result;
	}

}
