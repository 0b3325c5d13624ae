/*
 * Publishes the beneficiary communication operation as a stateless SOAP endpoint bound to the
 * generated port type. The request goes unchanged to commonMessageProcess, inherited from
 * TISSVersionGenericWS, which runs the shared 3.03.01 processing and returns the receipt or throws
 * TissFault.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30301.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30301.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30301.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless()
@WebService(
        serviceName = "tissComunicacaoBeneficiario",
        portName = "tissComunicacaoBeneficiario_Port",
        targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30301",
        endpointInterface = "br.gov.vellavo.tissnet.ws.v30301.TissComunicacaoBeneficiarioPortType")
public class TISSComunicacaoBeneficiarioV_3_03_01WS extends TISSStandardV_3_03_01WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(
			ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS)
			throws TissFault {
		
		// The input and response classes must match this method's parameter and return types,
		// because the helper takes its result type from the second argument.
		ReciboComunicacaoWS result = commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
		
		return result;
	}

}
