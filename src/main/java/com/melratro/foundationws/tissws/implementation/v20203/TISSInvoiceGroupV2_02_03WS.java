/*
 * Publishes the invoice-batch operation as a stateless SOAP endpoint. The batch is handed to the
 * shared 2.02.03 commonMessageProcess, and the receipt protocol it returns goes back to the
 * sender.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissLoteGuiasPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsLoteGuias;
import br.gov.vellavo.tissnet.ws.v20203.WsProtocoloRecebimento;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissLoteGuias/v20203",portName = "tissLoteGuias_Port", 
		serviceName = "tissLoteGuias", endpointInterface = "br.gov.vellavo.tissnet.ws.v20203.TissLoteGuiasPortType")
public class TISSInvoiceGroupV2_02_03WS extends TISSStandardV2_02_03WS implements TissLoteGuiasPortType {
	
	@Override
	public WsProtocoloRecebimento tissLoteGuiasOperation(WsLoteGuias loteGuias) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// Any checked exception other than the four declared faults or MensagemTISSInesperada
		// reaches the client wrapped in a RuntimeException.
		WsProtocoloRecebimento result = commonMessageProcess(WsLoteGuias.class, WsProtocoloRecebimento.class, loteGuias);		
		return result;
	}
	
}
