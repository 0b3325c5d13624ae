/*
 * Publishes the v3.04.00 attachment-batch port as a stateless SOAP endpoint. Each LoteAnexoWS is
 * handed to the shared commonMessageProcess, which returns a ProtocoloRecebimentoAnexoWS or throws
 * TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName="tissLoteAnexo", 
			portName="tissLoteAnexo_Port", 
			targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30400",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissLoteAnexoPortType")
public class TISSLoteAnexoV_3_04_00WS extends TISSStandardV_3_04_00WS
									  implements TissLoteAnexoPortType {
	@Override
	public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(
			LoteAnexoWS loteAnexoWS) throws TissFault {
		ProtocoloRecebimentoAnexoWS result = null;
		// The null set on the line above is always overwritten here, because the call either
		// returns a value or throws.
		result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexoWS);
		return result;
	}
}
