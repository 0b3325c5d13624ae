/*
 * Moves a protocol-status request between its service message and the root MensagemTISS envelope.
 * toRootMessage creates the provider-to-operator section and places the status request inside it.
 * toServiceMessage reads the request back from that section.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoStatusProtocolo;

public class RequestProtocolStatusRestrictionResourceConverter extends VersionedMessageConverter<WsSolicitacaoStatusProtocolo> {

	@Override
	public MensagemTISS toRootMessage(WsSolicitacaoStatusProtocolo sourceMsg, String transactionType, String version) {

		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		// There is no null check here, so a missing status request is carried over as null.
		result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());

		return result;
	}

	@Override
	public WsSolicitacaoStatusProtocolo toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsSolicitacaoStatusProtocolo result = commonServiceConvert(new WsSolicitacaoStatusProtocolo(), rootMessage, transactionType, version);

		// Throws NullPointerException when the root message has no provider-to-operator section.
		result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());

		return result;
	}

	@Override
	protected Class<? extends WsSolicitacaoStatusProtocolo> getServiceClass() {
		return WsSolicitacaoStatusProtocolo.class;
	}
}
