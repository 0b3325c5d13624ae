/*
 * Stateless SOAP endpoint for the 3.03.00 attachment-batch operation. It hands each LoteAnexoWS to
 * the version-level processing and returns the resulting receipt protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30300",
    endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissLoteAnexoPortType",
    portName = "tissLoteAnexo_Port", 
    serviceName = "tissLoteAnexo")
public class TISSLoteAnexoV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissLoteAnexoPortType {

	@Override
	public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexoWS) throws TissFault {
		ProtocoloRecebimentoAnexoWS result = null;
		// Resolves to the three-argument overload in TISSVersionGenericWS, which fixes the root
		// type and version, so the null assigned just above is always replaced or a fault is
		// thrown.
		result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexoWS);
		return result;
	}

}
