/*
 * Publishes the TISS 3.02.00 glosa appeal batch operation as a stateless SOAP endpoint, which
 * forwards each LoteRecursoGlosaWS to the shared pipeline and returns its appeal receipt protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissRecursoGlosa", portName = "tissRecursoGlosa_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissRecursoGlosaPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30200")
@Stateless
public class TISSRecursoGlosaV3_02_00WS extends TISSStandardV3_02_00WS implements TissRecursoGlosaPortType {

	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS loteRecursoGlosa) throws TissFault {
		ProtocoloRecebimentoRecursoWS result;
		
		// The response class passed here decides the type the pipeline returns, and any exception
		// becomes a TissFault.
		result = this.commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosa);
		
		return result;
	}

}
