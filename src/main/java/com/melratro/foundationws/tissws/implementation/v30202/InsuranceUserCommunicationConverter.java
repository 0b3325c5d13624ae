/*
 * Converts a beneficiary communication between ComunicacaoBeneficiarioWS and the MensagemTISS root
 * message. It runs the inherited common conversion, then moves the single payload object across
 * without copying its contents.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS>{
	@Override
	protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {
		return ComunicacaoBeneficiarioWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
		// The payload goes into the comunicacaoInternacao field of the provider-to-operator
		// section, and toServiceMessage reads it back from that same field.
		result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());
		
		return result;
	}

	@Override
	public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ComunicacaoBeneficiarioWS result = this.commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
		
		return result;
	}

}
