/*
 * Carries a beneficiary communication between ComunicacaoBeneficiarioWS and the root MensagemTISS
 * by passing the object across unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS> {

	@Override
	protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {
		return ComunicacaoBeneficiarioWS.class;
	}
	
	@Override
	public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		// The service's ComunicacaoBeneficiario maps onto the root's ComunicacaoInternacao field,
		// and toServiceMessage reverses the same pair.
		result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());

		return result;
	}
	
	@Override
	public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ComunicacaoBeneficiarioWS result = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
		
		// Expects the root to carry a provider-to-operator section.
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
		
		return result;
	}

}
