/*
 * Publishes the v3.04.00 guide-batch port as a stateless SOAP endpoint. Each LoteGuiasWS goes
 * through the inherited commonMessageProcess and comes back as a ProtocoloRecebimentoWS, or as a
 * TissFault on error.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;
import br.gov.vellavo.tissnet.ws.v30400.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30400",
			portName="tissLoteGuias_Port",
			serviceName="tissLoteGuias",
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissLoteGuiasPortType")
public class TISSLoteGuiasV_3_04_00WS extends TISSStandardV_3_04_00WS implements TissLoteGuiasPortType {
	@Override
	public ProtocoloRecebimentoWS tissLoteGuiasOperation(
			LoteGuiasWS loteGuiasWS) throws TissFault {
		ProtocoloRecebimentoWS result;
		
		// The request class and the reply class must match this port's WSDL types, because the
		// generic routine uses them to convert in both directions.
		result = commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
		
		return result;
		
		
	}
}
