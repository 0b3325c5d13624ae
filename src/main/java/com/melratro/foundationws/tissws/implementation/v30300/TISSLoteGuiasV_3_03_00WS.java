/*
 * Stateless SOAP endpoint for the 3.03.00 guide-batch operation. It routes each LoteGuiasWS
 * through the shared version-level processing and returns a ProtocoloRecebimentoWS.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;
import br.gov.vellavo.tissnet.ws.v30300.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissLoteGuiasPortType", portName = "tissLoteGuias_Port", serviceName = "tissLoteGuias")
public class TISSLoteGuiasV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissLoteGuiasPortType {

	@Override
	public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuiasWS) throws TissFault {
		// Request and response classes are passed explicitly so the generic code knows what to
		// convert from and to. Errors come back as a TissFault.
		ProtocoloRecebimentoWS result = commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
		return result;
	}

}
