/*
 * Publishes the v3.04.00 denial-appeal batch port as a stateless SOAP endpoint. Each
 * LoteRecursoGlosaWS is passed to the shared commonMessageProcess, which produces the
 * ProtocoloRecebimentoRecursoWS answer or raises TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30400",
			portName="tissRecursoGlosa_Port",
			serviceName="tissRecursoGlosa",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissRecursoGlosaPortType")
public class TISSRecursoGlosaV_3_04_00WS extends TISSStandardV_3_04_00WS 
										 implements TissRecursoGlosaPortType {
	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(
			LoteRecursoGlosaWS loteRecursoGlosaWS) throws TissFault {
		ProtocoloRecebimentoRecursoWS result;
		
		// Any exception in the generic path reaches the caller as a TissFault marked
		// ERRO_INESPERADO_SERVIDOR, never as a raw exception.
		result = commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
		
		return result;	
	}

}
