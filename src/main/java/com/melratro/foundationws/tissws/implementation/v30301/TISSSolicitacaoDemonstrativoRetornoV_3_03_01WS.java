/*
 * Exposes the tissSolicitacaoDemonstrativoRetorno operation as a stateless SOAP endpoint. The
 * request is handed to the shared 3.03.01 processing inherited through TISSStandardV_3_03_01WS,
 * and the DemonstrativoRetornoWS it yields is returned as the response.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoDemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoDemonstrativoRetornoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName = "tissSolicitacaoDemonstrativoRetorno",
		portName = "tissSolicitacaoDemonstrativoRetorno_Port",
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisssolicitacaodemonstrativoretorno/v30301",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissSolicitacaoDemonstrativoRetornoPortType")
public class TISSSolicitacaoDemonstrativoRetornoV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissSolicitacaoDemonstrativoRetornoPortType {

	@Override
	public DemonstrativoRetornoWS tissSolicitacaoDemonstrativoRetornoOperation(
			SolicitacaoDemonstrativoRetornoWS solicitacaoDemonstrativoRetornoWS)
			throws TissFault {
		// Exceptions inside the processing are printed and rethrown as TissFault with the
		// ERRO_INESPERADO_SERVIDOR code, so clients receive a SOAP fault rather than a raw error.
		DemonstrativoRetornoWS result = commonMessageProcess(SolicitacaoDemonstrativoRetornoWS.class,DemonstrativoRetornoWS.class,solicitacaoDemonstrativoRetornoWS);
		return result;
	}

}
