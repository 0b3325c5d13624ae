/*
 * Exposes the TISS 3.02.02 LoteRecursoGlosaWS operation as a stateless SOAP endpoint; the batch
 * goes unchanged to the inherited commonMessageProcess, which converts it, processes it and builds
 * the receipt protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissRecursoGlosaPortType", portName="tissRecursoGlosa_Port", serviceName="tissRecursoGlosa")
public class TISSRecursoGlosaV3_02_02WS extends TISSStandardWS implements TissRecursoGlosaPortType {
	
	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS loteRecursoGlosaWS)
			throws TissFault {
		// No check happens here, so a null batch is handed to the pipeline as is; whatever the
		// pipeline throws comes back as a TissFault.
		ProtocoloRecebimentoRecursoWS result =  commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
		return result;
	}
}
