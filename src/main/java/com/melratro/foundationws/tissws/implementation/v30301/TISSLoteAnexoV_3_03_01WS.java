/*
 * Exposes the attachment batch operation as a stateless SOAP endpoint. The batch goes through the
 * shared 3.03.01 processing in TISSVersionGenericWS, and the resulting receipt protocol is
 * returned.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless()
@WebService(
        serviceName = "tissLoteAnexo",
        portName = "tissLoteAnexo_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30301",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissLoteAnexoPortType")

public class TISSLoteAnexoV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissLoteAnexoPortType {
	
		@Override
		public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexoWS)
				throws TissFault {
			
			ProtocoloRecebimentoAnexoWS result = null;
			
			// Any exception from the processing has already been wrapped into a TissFault marked
			// as an unexpected server error, so nothing is caught here.
			result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexoWS);
			
			return result;
		}
}
