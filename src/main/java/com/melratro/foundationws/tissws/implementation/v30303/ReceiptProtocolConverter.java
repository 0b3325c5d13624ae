/*
 * Converts a batch-receipt reply between ProtocoloRecebimentoWS and the root MensagemTISS. Going
 * to the root, a recebimentoLote node is always created and the receipt protocol is copied into
 * it. Going back, a recebimentoLote is created only when the root holds a protocoloRecebimento, so
 * otherwise the service message carries none.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {
	
	@Override
	protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
		return ProtocoloRecebimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// Created unconditionally so that the root always exposes a recebimentoLote, even when the
		// source has nothing to copy.
		result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
		// A source without a recebimentoLote yields an empty receipt.
		if (sourceMsg.getRecebimentoLote() != null)
			result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
		
		return result;
	}

	@Override
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
		// Once operadoraParaPrestador is present, its recebimentoLote is read without a check, so
		// it must not be null; any error message in the root is not carried over here.
		if (rootMessage != null && rootMessage.getOperadoraParaPrestador() != null && rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
			result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
			result.getRecebimentoLote().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento());
		}
		return result;
	}

}
