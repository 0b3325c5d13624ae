/*
 * Converts a return-statement request between the web-service wrapper and MensagemTISS.
 * toRootMessage starts from a new message made by the inherited tissFactory, passes it through
 * commonRootConvert with the transaction type and version, then attaches the request.
 * toServiceMessage mirrors this on a new wrapper.
 */
package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.WsSolicitacaoDemonstrativoRetorno;

/**
 * Maps a request for a return statement between its web-service wrapper and the root TISS message. The solicitacaoDemonstrativoRetorno element is moved across whole in both directions.
 */
public class RequestReturnDemoConverter extends VersionedMessageConverter<WsSolicitacaoDemonstrativoRetorno> {

	@Override
	protected Class<? extends WsSolicitacaoDemonstrativoRetorno> getServiceClass() {
		return WsSolicitacaoDemonstrativoRetorno.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsSolicitacaoDemonstrativoRetorno sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The request travels from provider to insurer, so it goes under a fresh
		// prestadorParaOperadora branch, replacing any branch commonRootConvert may have set.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());

		return result;
	}

	@Override
	public WsSolicitacaoDemonstrativoRetorno toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsSolicitacaoDemonstrativoRetorno result = commonServiceConvert(new WsSolicitacaoDemonstrativoRetorno(), rootMessage, transactionType, version);
		// Requires getPrestadorParaOperadora() to be non-null; a root message carrying only an
		// operadoraParaPrestador answer throws NullPointerException here.
		result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
		return result;
	}
}
