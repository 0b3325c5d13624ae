/*
 * Publishes the TISS 3.02.00 operation that requests a return statement as a stateless SOAP
 * endpoint, which converts each request through the shared pipeline into a DemonstrativoRetornoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The endpoint interface attribute ties the published operations to the generated port type, so
 * the method below must keep that interface's signature.
 */
@WebService(serviceName = "tissSolicitacaoDemonstrativoRetorno", portName = "tissSolicitacaoDemonstrativoRetorno_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissSolicitacaoDemonstrativoRetornoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30200")
@Stateless
public class TISSSolicitacaoDemonstrativoRetornoV3_02_00WS extends TISSStandardV3_02_00WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(
			SolicitacaoDemonstrativoRetornoWS demonstrativoRetorno) throws TissFault {
		DemonstrativoRetornoWS result;
		
		// An error anywhere in the pipeline reaches the client as a TissFault with the
		// unexpected-server-error code.
		result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, demonstrativoRetorno);
		
		return result;
	}

}
