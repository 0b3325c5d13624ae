/*
 * Exposes the TISS 3.02.01 denial-appeal operation as a stateless SOAP endpoint. Each
 * LoteRecursoGlosaWS batch is handed to the inherited commonMessageProcess, which returns a
 * ProtocoloRecebimentoRecursoWS or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoRecursoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissRecursoGlosaPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissrecursoglosa/v30201", portName = "tissRecursoGlosa_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissRecursoGlosaPortType", serviceName = "tissRecursoGlosa")
@Stateless
public class	TISSRecursoGlosaV3_02_01WS extends TISSStandardV3_02_01WS implements TissRecursoGlosaPortType {

	@Override
	public ProtocoloRecebimentoRecursoWS tissRecursoGlosaOperation(LoteRecursoGlosaWS loteRecursoGlosaWS) throws TissFault {
		// Passing both class literals lets the generic pipeline convert the appeal batch into a
		// MensagemTISS and build the typed receipt. Exceptions come back as a TissFault.
		ProtocoloRecebimentoRecursoWS result = commonMessageProcess(LoteRecursoGlosaWS.class, ProtocoloRecebimentoRecursoWS.class, loteRecursoGlosaWS);
		return result;
	};
};
