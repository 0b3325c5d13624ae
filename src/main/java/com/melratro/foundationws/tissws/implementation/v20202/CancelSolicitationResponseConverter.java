package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboCancelaGuia;

/**
 * Maps the guide cancellation receipt between its web-service wrapper and the root TISS message. The reciboCancelaGuia element is moved across whole in both directions.
 */
public class CancelSolicitationResponseConverter extends VersionedMessageConverter<WsReciboCancelaGuia> {

	@Override
	protected Class<? extends WsReciboCancelaGuia> getServiceClass() {
		return WsReciboCancelaGuia.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsReciboCancelaGuia sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia());

		return result;
	}

	@Override
	public WsReciboCancelaGuia toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsReciboCancelaGuia result = commonServiceConvert(new WsReciboCancelaGuia(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia());
		return result;
	}
}
