/*
 * Exposes the TISS 3.02.00 beneficiary communication operation as a stateless SOAP endpoint, which
 * sends each request through the shared version pipeline and returns the receipt.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30200.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30200.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30200.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

/**
 * The service name, port name and namespace form the published WSDL identity, so changing any of
 * them changes what existing clients must call.
 */
@WebService(serviceName = "tissComunicacaoBeneficiario", portName = "tissComunicacaoBeneficiario_Port", endpointInterface = "br.gov.vellavo.tissnet.ws.v30200.TissComunicacaoBeneficiarioPortType", targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30200")
@Stateless
public class TISSComunicacaoBeneficiarioV3_02_00WS extends TISSStandardV3_02_00WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(ComunicacaoBeneficiarioWS comunicacaoBeneficiario) throws TissFault {
		ReciboComunicacaoWS result;
		
		// When the pipeline fails, the caller gets a TissFault with the unexpected-server-error
		// code.
		result = commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiario);
		
		return result;
	}

}
