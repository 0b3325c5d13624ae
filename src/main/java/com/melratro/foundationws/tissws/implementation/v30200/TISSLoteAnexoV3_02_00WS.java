/*
 * Publishes the TISS 3.02.00 attachment-batch operation as a stateless SOAP endpoint, which hands
 * each LoteAnexoWS request to the shared pipeline and returns its receipt protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissLoteAnexo", portName = "tissLoteAnexo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissLoteAnexoPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30200")
@Stateless
public class TISSLoteAnexoV3_02_00WS extends TISSStandardV3_02_00WS implements TissLoteAnexoPortType {
	public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexo) throws TissFault {
		// This null is always replaced by the pipeline result, unless a TissFault is thrown, in
		// which case nothing is returned.
		ProtocoloRecebimentoAnexoWS result = null;

		result = this.commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexo);

		return result;
	}
}
