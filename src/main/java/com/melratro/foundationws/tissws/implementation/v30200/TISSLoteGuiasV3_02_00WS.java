/*
 * Publishes the TISS 3.02.00 guide-batch operation as a stateless SOAP endpoint, which routes each
 * LoteGuiasWS request through the shared pipeline and returns a receipt protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;
import br.gov.vellavo.tissnet.ws.v30200.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(serviceName = "tissLoteGuias", portName = "tissLoteGuias_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissLoteGuiasPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30200")
@Stateless
public class TISSLoteGuiasV3_02_00WS extends TISSStandardV3_02_00WS implements TissLoteGuiasPortType {

	public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuias) throws TissFault {
		ProtocoloRecebimentoWS result;
		System.out.println("Teste Jonas");
		// The request and response classes give the generic pipeline its input type and the type
		// it must return, and any failure comes back as a TissFault.
		result = this.commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuias);
		
		return result;
	}

}
