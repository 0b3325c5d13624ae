/*
 * Exposes the TISS 3.02.02 attachment batch operation as a stateless SOAP endpoint whose single
 * method hands the whole request to the inherited commonMessageProcess.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoAnexoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissLoteAnexoPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissloteanexo/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissLoteAnexoPortType", portName="tissLoteAnexo_Port", serviceName="tissLoteAnexo")
public class TISSLoteAnexoV3_02_02WS extends TISSStandardWS implements TissLoteAnexoPortType {
	
   
	@Override
	public ProtocoloRecebimentoAnexoWS tissLoteAnexoOperation(LoteAnexoWS loteAnexoWS) throws TissFault {
		ProtocoloRecebimentoAnexoWS result = null;
		// Returns the receipt protocol built by the shared pipeline; any exception there is
		// rethrown as a TissFault with the unexpected server error code.
		result = commonMessageProcess(LoteAnexoWS.class, ProtocoloRecebimentoAnexoWS.class, loteAnexoWS);
		return result;
	}
}
