/*
 * Publishes the TISS v3.04.00 beneficiary-communication port as a stateless SOAP endpoint. Each
 * ComunicacaoBeneficiarioWS request is passed to the inherited commonMessageProcess, which returns
 * a ReciboComunicacaoWS receipt or throws TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30400.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30400.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30400", 
			endpointInterface="br.gov.vellavo.tissnet.ws.v30400.TissComunicacaoBeneficiarioPortType",
			portName="tissComunicacaoBeneficiario_Port",
			serviceName="tissComunicacaoBeneficiario"
			)
public class TISSComunicacaoBeneficiarioV_3_04_00WS extends TISSStandardV_3_04_00WS 
													implements TissComunicacaoBeneficiarioPortType {
	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(
			ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS)
			throws TissFault {
		ReciboComunicacaoWS result;
		
		// Both class tokens are passed so the generic routine knows the request type and the reply
		// type it must build; any exception inside is already rethrown as TissFault there.
		result = commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
		
		return result;
	}
}
