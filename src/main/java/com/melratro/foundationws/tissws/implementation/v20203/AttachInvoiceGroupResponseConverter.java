/*
 * Carries the attachment receipt in both directions. toRootMessage places it in a new
 * operator-to-provider section of the root message, and toServiceMessage reads it back from that
 * section.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsProtocoloRecebimentoAnexo;

/**
 * Maps the attachment-lot receipt between its web-service wrapper and the root TISS message. The wrapper's protocoloRecebimento is the message's protocoloRecebimentoAnexo.
 */
public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<WsProtocoloRecebimentoAnexo> {

	@Override
	protected Class<? extends WsProtocoloRecebimentoAnexo> getServiceClass() {
		return WsProtocoloRecebimentoAnexo.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsProtocoloRecebimentoAnexo sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// A new section is created on every call before the receipt is set. A null receipt on the
		// wrapper leaves the field null in that section.
		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setProtocoloRecebimentoAnexo(sourceMsg.getProtocoloRecebimento());

		return result;
	}

	@Override
	public WsProtocoloRecebimentoAnexo toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		// After commonServiceConvert runs, only the receipt field is added to the new wrapper.
		WsProtocoloRecebimentoAnexo result = commonServiceConvert(new WsProtocoloRecebimentoAnexo(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getProtocoloRecebimentoAnexo());
		return result;
	}
}
