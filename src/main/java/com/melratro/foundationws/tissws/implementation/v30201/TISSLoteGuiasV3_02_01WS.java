/*
 * Exposes the TISS 3.02.01 guide-batch operation as a stateless SOAP endpoint. Each LoteGuiasWS
 * batch goes to the inherited commonMessageProcess, which returns a ProtocoloRecebimentoWS or
 * throws a TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;
import br.gov.vellavo.tissnet.ws.v30201.TissLoteGuiasPortType;

import javax.ejb.Stateless;
import javax.jws.WebService;

/*cd-ignore:start*/
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissloteguias/v30201", portName = "tissLoteGuias_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissLoteGuiasPortType", serviceName = "tissLoteGuias")
@Stateless
public class TISSLoteGuiasV3_02_01WS extends TISSStandardV3_02_01WS implements TissLoteGuiasPortType {

	@Override
	public ProtocoloRecebimentoWS tissLoteGuiasOperation(LoteGuiasWS loteGuiasWS)
			throws TissFault {
		// The request and response classes select the conversion path inside the shared pipeline.
		// Any failure there reaches the client as a TissFault.
		ProtocoloRecebimentoWS result = commonMessageProcess(LoteGuiasWS.class, ProtocoloRecebimentoWS.class, loteGuiasWS);
		return result;
	}
}
/*cd-ignore:end*/
