/*
 * Publishes the v3.04.00 return-statement request port as a stateless SOAP endpoint. A
 * SolicitacaoDemonstrativoRetornoWS comes in, goes through the inherited commonMessageProcess
 * together with its request and reply class tokens, and a DemonstrativoRetornoWS goes back out.
 * Errors surface as TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30400",
			portName="tissSolicitacaoDemonstrativoRetorno_Port",
			serviceName="tissSolicitacaoDemonstrativoRetorno",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissSolicitacaoDemonstrativoRetornoPortType")
public class TISSSolicitacaoDemonstrativoRetornoV_3_04_00WS extends TISSStandardV_3_04_00WS
														   implements TissSolicitacaoDemonstrativoRetornoPortType {
	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(
			SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS) throws TissFault {
		DemonstrativoRetornoWS result;
		
		// The two class tokens let one generic routine serve every port; the v3.04.00 version
		// string is added by TISSVersionGenericWS, not here.
		result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, solicitacaoDemonstrativoRetornoWS);
		
		return result;
	}
}
