package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsReciboComunicacao;

/**
 * Maps the beneficiary-communication receipt between its web-service wrapper and the root TISS message. The reciboComunicacao element is moved across whole in both directions.
 */
public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<WsReciboComunicacao> {

	@Override
	protected Class<? extends WsReciboComunicacao> getServiceClass() {
		return WsReciboComunicacao.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsReciboComunicacao sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setReciboComunicacao(sourceMsg.getReciboComunicacao());

		return result;
	}

	@Override
	public WsReciboComunicacao toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsReciboComunicacao result = commonServiceConvert(new WsReciboComunicacao(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao());
		return result;
	}
}
