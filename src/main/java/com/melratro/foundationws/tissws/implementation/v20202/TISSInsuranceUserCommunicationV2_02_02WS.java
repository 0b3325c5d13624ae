/*
 * Serves the TISS 2.02.02 tissComunicacaoBeneficiario operation as a stateless SOAP endpoint,
 * turning a WsComunicacaoBeneficiario into a WsReciboComunicacao.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.DestinatarioInvalido;
import br.gov.vellavo.tissnet.ws.v20202.HashInvalido;
import br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido;
import br.gov.vellavo.tissnet.ws.v20202.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v20202.VersaoInvalida;
import br.gov.vellavo.tissnet.ws.v20202.WsComunicacaoBeneficiario;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboComunicacao;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(//
		serviceName = "tissComunicacaoBeneficiario", //
		portName = "tissComunicacaoBeneficiario_Port", //
		targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tissComunicacaoBeneficiario/v20202", //
		endpointInterface = "br.gov.vellavo.tissnet.ws.v20202.TissComunicacaoBeneficiarioPortType")
public class TISSInsuranceUserCommunicationV2_02_02WS extends TISSStandardV2_02_02WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public WsReciboComunicacao tissComunicacaoBeneficiarioOperation(final WsComunicacaoBeneficiario solicitaComunicacao)
			throws DestinatarioInvalido, HashInvalido, RemetenteInvalido, VersaoInvalida {
		// Delegates to the inherited three-argument commonMessageProcess, passing the request
		// class and the expected receipt class alongside the request. There is no version-switch
		// property check here, unlike the 2.02.01 endpoints, so the checked faults come only from
		// that call.
		WsReciboComunicacao result = this.commonMessageProcess(
				WsComunicacaoBeneficiario.class, 
				WsReciboComunicacao.class, 
				solicitaComunicacao);
		return result;
	}
}
