/*
 * Each direction starts from a new target, lets the inherited common conversion fill it, and then
 * stores or reads the solicitacaoStatusProtocolo element in the PrestadorParaOperadora branch.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsSolicitacaoStatusProtocolo;

/**
 * Maps a protocol-status request between its web-service wrapper and the root TISS message. The solicitacaoStatusProtocolo element is moved across whole in both directions.
 */
public class RequestProtocolStatusConverter extends VersionedMessageConverter<WsSolicitacaoStatusProtocolo> {

	@Override
	protected Class<? extends WsSolicitacaoStatusProtocolo> getServiceClass() {
		return WsSolicitacaoStatusProtocolo.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsSolicitacaoStatusProtocolo sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// A new provider-to-operator branch is created on every call before the element is stored
		// in it.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());

		return result;
	}

	@Override
	public WsSolicitacaoStatusProtocolo toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsSolicitacaoStatusProtocolo result = commonServiceConvert(new WsSolicitacaoStatusProtocolo(), rootMessage, transactionType, version);
		// rootMessage.getPrestadorParaOperadora() must be non-null or this line throws
		// NullPointerException; a missing request element is copied as null.
		result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
		return result;
	}
}
