/*
 * Exposes the 3.03.00 beneficiary-communication operation as a stateless SOAP endpoint. It passes
 * each request to the shared version-level processing and returns the receipt that processing
 * builds.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30300.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30300.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30300.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30300", endpointInterface = "br.gov.vellavo.tissnet.ws.v30300.TissComunicacaoBeneficiarioPortType", portName = "tissComunicacaoBeneficiario_Port", serviceName = "tissComunicacaoBeneficiario")
public class TISSComunicacaoBeneficiarioV_3_03_00WS extends TISSStandardV_3_03_00WS implements TissComunicacaoBeneficiarioPortType {

	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS)
			throws TissFault {
		// The two class literals tell the generic processing which request type it receives and
		// which receipt type it must produce. Any failure inside reaches the caller as a
		// TissFault.
		ReciboComunicacaoWS result = super.commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
		return result;
	}

}
