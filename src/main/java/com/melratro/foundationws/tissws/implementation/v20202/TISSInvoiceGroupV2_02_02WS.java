/*
 * Receives a WsLoteGuias batch through the TISS 2.02.02 tissLoteGuias SOAP operation and answers
 * with a WsProtocoloRecebimento, with all the work delegated.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissLoteGuiasPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsLoteGuias;
import br.gov.vellavo.tissnet.ws.v20202.WsProtocoloRecebimento;

import javax.ejb.Stateless;
import javax.jws.WebService;

//Ambiente TISS 2.02.02
@Stateless
@WebService(//
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissLoteGuias/v20202", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissLoteGuiasPortType", //
		portName = "tissLoteGuias_Port", serviceName = "tissLoteGuias")
public class TISSInvoiceGroupV2_02_02WS extends TISSStandardV2_02_02WS implements TissLoteGuiasPortType {

	@Override
	public WsProtocoloRecebimento tissLoteGuiasOperation(final WsLoteGuias loteGuias)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// Resolves to the inherited three-argument commonMessageProcess; no version-switch
		// property is read first, and declared faults from that call pass straight to the SOAP
		// caller.
		WsProtocoloRecebimento result = this.commonMessageProcess(
				WsLoteGuias.class, WsProtocoloRecebimento.class, loteGuias);
		return result;
	}
}
