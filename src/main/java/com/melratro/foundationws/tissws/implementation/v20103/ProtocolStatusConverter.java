package com.melratro.foundationws.tissws.implementation.v20103;

import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.WsSituacaoProtocolo;

/**
 * Maps the protocol-status answer between its web-service wrapper and the root TISS message. The situacaoProtocolo element is moved across whole in both directions.
 */
public class ProtocolStatusConverter extends VersionedMessageConverter<WsSituacaoProtocolo> {

	@Override
	protected Class<? extends WsSituacaoProtocolo> getServiceClass() {
		return WsSituacaoProtocolo.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsSituacaoProtocolo sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setSituacaoProtocolo(sourceMsg.getSituacaoProtocolo());

		return result;
	}

	@Override
	public WsSituacaoProtocolo toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsSituacaoProtocolo result = commonServiceConvert(new WsSituacaoProtocolo(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
		return result;
	}
}
