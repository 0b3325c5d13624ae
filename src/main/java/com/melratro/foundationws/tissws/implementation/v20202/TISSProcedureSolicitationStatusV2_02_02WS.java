/*
 * Publishes the protocol-status query as a stateless SOAP endpoint under the namespace and names
 * given in the annotation. Every request is forwarded to the inherited commonMessageProcess along
 * with its own class and the class of the expected reply. The status object that call returns is
 * passed straight back to the client. The endpoint inherits a requiresSecurity that answers false.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.ProtocoloInexistente;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoStatusProtocoloPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsSituacaoProtocolo;
import br.gov.vellavo.tissnet.ws.v20202.WsSolicitacaoStatusProtocolo;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissSolicitacaoStatusProtocolo/v20202",
		portName = "tissSolicitacaoStatusProtocolo_Port", serviceName = "tissSolicitacaoStatusProtocolo", 
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissSolicitacaoStatusProtocoloPortType")
public class TISSProcedureSolicitationStatusV2_02_02WS extends TISSStandardV2_02_02WS implements TissSolicitacaoStatusProtocoloPortType {

	@Override
	public WsSituacaoProtocolo tissSolicitacaoStatusProtocoloOperation(WsSolicitacaoStatusProtocolo solicitacaoStatusProtocolo) 
			throws DestinatarioInvalido, HashInvalido, ProtocoloInexistente, RemetenteInvalido, VersaoInvalida {
		// WsSolicitacaoStatusProtocolo and WsSituacaoProtocolo are the request and reply pair
		// fixed by TissSolicitacaoStatusProtocoloPortType, and they type the returned value.
		WsSituacaoProtocolo result = commonMessageProcess(WsSolicitacaoStatusProtocolo.class, WsSituacaoProtocolo.class, solicitacaoStatusProtocolo);		
		return result;
	}

}
