/*
 * Carries the beneficiary content between ComunicacaoBeneficiarioWS and the MensagemTISS root
 * message, where it is stored in the PrestadorParaOperadora field named ComunicacaoInternacao.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS> {

	@Override
	protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass() {		
		return ComunicacaoBeneficiarioWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// The object is set as-is, not rebuilt, so both messages refer to the same instance.
		result.getPrestadorParaOperadora().setComunicacaoInternacao(sourceMsg.getComunicacaoBeneficiario());
		return result;
	}

	@Override
	public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ComunicacaoBeneficiarioWS result = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootMessage, transactionType, version);
		
		// Reads back from getComunicacaoInternacao(), the same field toRootMessage writes, so the
		// two methods stay symmetric. PrestadorParaOperadora must be non-null.
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoInternacao());
		
		return result;
	}
}
