/*
 * Exposes the tissRecursoGlosa operation as a stateless SOAP endpoint for TISS 3.03.02. It routes
 * every request through the inherited commonMessageProcess, which applies the 3.03.02 version
 * string and converts exceptions to TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30302.TissFault;
import br.gov.vellavo.tissnet.ws.v30302.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissRecursoGlosa", portName = "tissRecursoGlosa_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30302.TissRecursoGlosaPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30302")
@Stateless
public class TISSRecursoGlosaV_3_03_02WS extends TISSStandardV_3_03_02WS implements TissRecursoGlosaPortType {

	public TISSRecursoGlosaV_3_03_02WS() {
		super();
	}

	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS parameters) throws TissFault {
		// LoteRecursoGlosaWS is the incoming type and ProtocoloRecebimentoRecursoWS the type the
		// pipeline must produce for the reply.
		ProtocoloRecebimentoRecursoWS result = commonMessageProcess(LoteRecursoGlosaWS.class, 
				ProtocoloRecebimentoRecursoWS.class, parameters);
		return result;
	}

}
