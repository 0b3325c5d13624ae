/*
 * Exposes the TISS 3.02.01 attachment-batch operation as a stateless SOAP endpoint. Each
 * LoteAnexoWS request goes through the inherited commonMessageProcess, which returns a
 * ProtocoloRecebimentoAnexoWS receipt or throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30201", portName = "tissLoteAnexo_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissLoteAnexoPortType", serviceName = "tissLoteAnexo")
@Stateless
public class TISSLoteAnexoV3_02_01WS extends TISSStandardV3_02_01WS implements TissLoteAnexoPortType {

	@Override
	public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexoWS) throws TissFault {
	
		// The null initial value is replaced at once; the assignment inside the return statement
		// yields exactly what commonMessageProcess returns.
		ProtocoloRecebimentoAnexoWS result = null;
		return result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class,loteAnexoWS);
	}

}
