/*
 * Exposes the tissRecursoGlosa operation as a stateless SOAP endpoint. The LoteRecursoGlosaWS
 * batch is delegated to the shared 3.03.01 processing, which returns a
 * ProtocoloRecebimentoRecursoWS receipt.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName="tissRecursoGlosa",
		portName ="tissRecursoGlosa_Port",
		targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30301",
		endpointInterface="br.gov.vellavo.tissnet.ws.v30301.TissRecursoGlosaPortType"
)
public class TISSRecursoGlosaV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissRecursoGlosaPortType {

	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(
			LoteRecursoGlosaWS loteRecursoGlosaWS) throws TissFault {
		// Source and response classes are passed explicitly because type erasure hides T and U at
		// run time, so the helper has no other way to know them.
		ProtocoloRecebimentoRecursoWS result = commonMessageProcess(LoteRecursoGlosaWS.class,ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
		return result;
	}
	
	

}
