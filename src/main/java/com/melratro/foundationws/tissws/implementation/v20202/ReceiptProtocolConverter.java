package com.melratro.foundationws.tissws.implementation.v20202;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsProtocoloRecebimento;

/**
 * Maps the batch-receipt protocol between its web-service wrapper and the root TISS message. The protocoloRecebimento element is moved across whole in both directions.
 */
public class ReceiptProtocolConverter extends VersionedMessageConverter<WsProtocoloRecebimento> {

	@Override
	protected Class<? extends WsProtocoloRecebimento> getServiceClass() {
		return WsProtocoloRecebimento.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsProtocoloRecebimento sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setProtocoloRecebimento(sourceMsg.getProtocoloRecebimento());

		return result;
	}

	@Override
	public WsProtocoloRecebimento toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsProtocoloRecebimento result = commonServiceConvert(new WsProtocoloRecebimento(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getProtocoloRecebimento());
		return result;
	}
}
