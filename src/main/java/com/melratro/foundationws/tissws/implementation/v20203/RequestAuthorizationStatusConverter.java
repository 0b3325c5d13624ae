/*
 * Carries a request for authorization status from provider to operator. toRootMessage puts the
 * wrapper's request into a new provider-to-operator section of the root message, and
 * toServiceMessage takes it back out of that section. Both methods first call the shared common
 * conversion with the same transaction type and version, then set only this field.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoStatusAutorizacao;

/**
 * Maps an authorization-status request between its web-service wrapper and the root TISS message. The solicitaStatusAutorizacao element is moved across whole in both directions.
 */
public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<WsSolicitacaoStatusAutorizacao> {

	@Override
	protected Class<? extends WsSolicitacaoStatusAutorizacao> getServiceClass() {
		return WsSolicitacaoStatusAutorizacao.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsSolicitacaoStatusAutorizacao sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The section is created on every call before the request is set, because
		// getPrestadorParaOperadora() would otherwise return no section to set it on.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitaStatusAutorizacao());

		return result;
	}

	@Override
	public WsSolicitacaoStatusAutorizacao toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		// In this direction, nothing beyond the common fields and this one request is set on the
		// new wrapper.
		WsSolicitacaoStatusAutorizacao result = commonServiceConvert(new WsSolicitacaoStatusAutorizacao(), rootMessage, transactionType, version);
		// Requires getPrestadorParaOperadora() to be non-null.
		result.setSolicitaStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
		return result;
	}
}
