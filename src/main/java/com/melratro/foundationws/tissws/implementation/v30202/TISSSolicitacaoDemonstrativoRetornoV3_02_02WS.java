/*
 * Exposes the TISS 3.02.02 return statement request as a stateless SOAP endpoint. The
 * SolicitacaoDemonstrativoRetornoWS is forwarded to the inherited commonMessageProcess, which is
 * given MensagemTISS as the root message class and the 3.02.02 version string, and its
 * DemonstrativoRetornoWS result is returned.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissSolicitacaoDemonstrativoRetornoPortType", portName="tissSolicitacaoDemonstrativoRetorno_Port", serviceName="tissSolicitacaoDemonstrativoRetorno")
public class TISSSolicitacaoDemonstrativoRetornoV3_02_02WS extends TISSStandardWS implements TissSolicitacaoDemonstrativoRetornoPortType {
	
   
	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS)
			throws TissFault {
		// The caller receives the pipeline's result directly; exceptions surface as a TissFault
		// carrying the original exception as its cause.
		DemonstrativoRetornoWS result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class, DemonstrativoRetornoWS.class, solicitacaoDemonstrativoRetornoWS);
		return result;
	}
}
