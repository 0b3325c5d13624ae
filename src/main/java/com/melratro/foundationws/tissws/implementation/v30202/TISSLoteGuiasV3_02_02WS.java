/*
 * Exposes the TISS 3.02.02 guide batch submission operation as a stateless SOAP endpoint,
 * forwarding each LoteGuiasWS to the inherited commonMessageProcess and returning its
 * ProtocoloRecebimentoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;
import br.gov.vellavo.tissnet.ws.v30202.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissLoteGuiasPortType", portName="tissLoteGuias_Port", serviceName="tissLoteGuias")
public class TISSLoteGuiasV3_02_02WS extends TISSStandardWS implements TissLoteGuiasPortType {
	
   
	@Override
	public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuiasWS) throws TissFault {
		// The generic types are inferred from the class literals, so the request and response
		// classes passed here must match the port type's method signature.
		ProtocoloRecebimentoWS result =  commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
		return result;
	}
}
