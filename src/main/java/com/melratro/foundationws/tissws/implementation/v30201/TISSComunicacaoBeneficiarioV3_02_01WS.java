/*
 * Exposes the TISS 3.02.01 beneficiary communication operation as a stateless SOAP endpoint. Each
 * request goes to the inherited commonMessageProcess together with its request and response
 * classes. That method returns the ReciboComunicacaoWS receipt, or throws a TissFault if any step
 * fails.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30201.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30201.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30201.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30201", portName = "tissComunicacaoBeneficiario_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30201.TissComunicacaoBeneficiarioPortType", serviceName = "tissComunicacaoBeneficiario")
@Stateless
public class TISSComunicacaoBeneficiarioV3_02_01WS extends TISSStandardV3_02_01WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS) throws TissFault {
		// The two class literals tell the shared pipeline which type it receives and which type it
		// must build in return.
		ReciboComunicacaoWS result = commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
		return result;
	}

};
