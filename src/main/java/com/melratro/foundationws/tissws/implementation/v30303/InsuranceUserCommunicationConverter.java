/*
 * Moves a beneficiary communication between ComunicacaoBeneficiarioWS and MensagemTISS, in both
 * directions. In MensagemTISS it sits in the provider-to-operator part under the
 * comunicacaoInternacao field. The object is passed by reference each way.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS> {

	@Override
	protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {
		return ComunicacaoBeneficiarioWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());

		return result;
	}

	@Override
	public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ComunicacaoBeneficiarioWS result = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
		// This reads back the comunicacaoInternacao field that toRootMessage fills.
		// prestadorParaOperadora must be non-null, since it is read without a check.
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
		return result;
	}

}
