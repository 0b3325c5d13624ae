/*
 * Exposes the beneficiary-communication operation as a stateless SOAP endpoint. Each request goes
 * through the shared 2.02.03 commonMessageProcess, which processes it and maps its failures onto
 * the faults declared here. The receipt it produces is returned to the caller unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20203.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20203.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v20203.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20203.WsComunicacaoBeneficiario;
import br.gov.vellavo.tissnet.ws.v20203.WsReciboComunicacao;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(serviceName = "tissComunicacaoBeneficiario", portName = "tissComunicacaoBeneficiario_Port",
	targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissComunicacaoBeneficiario/v20203",
	endpointInterface = "br.gov.vellavo.tissnet.ws.v20203.TissComunicacaoBeneficiarioPortType")
public class TISSInsuranceUserCommunicationV2_02_03WS extends TISSStandardV2_02_03WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public WsReciboComunicacao tissComunicacaoBeneficiarioOperation(WsComunicacaoBeneficiario solicitaComunicacao) throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// If processing throws MensagemTISSInesperada, the client receives a DestinatarioInvalido
		// instead, because the shared method converts it.
		WsReciboComunicacao result = commonMessageProcess(WsComunicacaoBeneficiario.class, WsReciboComunicacao.class, solicitaComunicacao);
		return result;
	}

}
