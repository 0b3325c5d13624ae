/*
 * Exposes the TISS 3.02.02 beneficiary communication operation as a stateless SOAP endpoint that
 * forwards each request to the inherited commonMessageProcess, where conversion, processing and
 * fault wrapping take place.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30202.ReciboComunicacaoWS;
import br.gov.vellavo.tissnet.ws.v30202.TissComunicacaoBeneficiarioPortType;
import br.gov.vellavo.tissnet.ws.v30202.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace="http://www.vellavo.gov.br/tiss/ws/tipos/tisscomunicacaobeneficiario/v30202", endpointInterface="br.gov.vellavo.tissnet.ws.v30202.TissComunicacaoBeneficiarioPortType", portName="tissComunicacaoBeneficiario_Port", serviceName="tissComunicacaoBeneficiario")
public class TISSComunicacaoBeneficiarioV3_02_02WS extends TISSStandardWS implements TissComunicacaoBeneficiarioPortType {
	
   
	@Override
	public ReciboComunicacaoWS tissComunicacaoBeneficiarioOperation(ComunicacaoBeneficiarioWS comunicacaoBeneficiarioWS)
			throws TissFault {
		// The two class literals tell the generic pipeline which request type to convert from and
		// which receipt type to build; failures reach the caller as a TissFault.
		ReciboComunicacaoWS result =  commonMessageProcess(ComunicacaoBeneficiarioWS.class, ReciboComunicacaoWS.class, comunicacaoBeneficiarioWS);
		return result;
    }

}
