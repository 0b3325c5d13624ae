/*
 * Does the same mapping as the v20103 eligibility converter, bound to the v20201 generated types.
 * Each direction runs the base class's shared conversion on a new target. It then sets only the
 * request element under the provider-to-operator branch.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsVerificaElegibilidade;

/**
 * Maps an eligibility check between its web-service wrapper and the root TISS message. The verificaElegibilidade element is moved across whole in both directions.
 */
public class VerifyElegibilityConverter extends VersionedMessageConverter<WsVerificaElegibilidade> {

	@Override
	protected Class<? extends WsVerificaElegibilidade> getServiceClass() {
		return WsVerificaElegibilidade.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsVerificaElegibilidade sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// Built new on every call so the setter below has a branch to write into.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getVerificaElegibilidade());

		return result;
	}

	@Override
	public WsVerificaElegibilidade toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsVerificaElegibilidade result = commonServiceConvert(new WsVerificaElegibilidade(), rootMessage, transactionType, version);
		// Throws a NullPointerException if the root message has no provider-to-operator branch.
		result.setVerificaElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		return result;
	}
}
