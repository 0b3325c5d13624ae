/*
 * Exposes the guias batch operation as a stateless SOAP endpoint that delegates straight to the
 * shared 3.03.01 processing inherited from TISSVersionGenericWS.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;
import br.gov.vellavo.tissnet.ws.v30301.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(
		serviceName="tissLoteGuias",
		portName = "tissLoteGuias_Port",
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30301",
		endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissLoteGuiasPortType")
public class TISSLoteGuiasV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissLoteGuiasPortType {

	@Override
	public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuiasWS)
			throws TissFault {
		// Returns whatever the processing builds as a ProtocoloRecebimentoWS; failures surface as
		// TissFault with the original exception as the cause.
		ProtocoloRecebimentoWS result = commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
		return result;
	}
	
}
