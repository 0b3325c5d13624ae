/*
 * Each direction builds a fresh target, lets the inherited common conversion fill it, then stores
 * or reads the one comunicacaoBeneficiario element in the PrestadorParaOperadora branch, the only
 * branch either method touches.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsComunicacaoBeneficiario;

/**
 * Maps a beneficiary communication between its web-service wrapper and the root TISS message. The comunicacaoBeneficiario element is moved across whole in both directions.
 */
public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<WsComunicacaoBeneficiario> {

	@Override
	protected Class<? extends WsComunicacaoBeneficiario> getServiceClass() {
		return WsComunicacaoBeneficiario.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsComunicacaoBeneficiario sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The element travels from provider to operator, so it goes into a newly created
		// PrestadorParaOperadora branch.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setComunicacaoBeneficiario(sourceMsg.getComunicacaoBeneficiario());

		return result;
	}

	@Override
	public WsComunicacaoBeneficiario toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsComunicacaoBeneficiario result = commonServiceConvert(new WsComunicacaoBeneficiario(), rootMessage, transactionType, version);
		// getPrestadorParaOperadora() must be non-null or this throws NullPointerException; an
		// absent comunicacaoBeneficiario just comes through as null.
		result.setComunicacaoBeneficiario(rootMessage.getPrestadorParaOperadora().getComunicacaoBeneficiario());
		return result;
	}
}
