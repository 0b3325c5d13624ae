/*
 * Maps a ProtocoloRecebimentoWS receipt message to and from the MensagemTISS root. The receipt
 * protocol sits in the operator-to-provider batch-receipt block. Both directions start from the
 * base class's common conversion and then move only the protocol object across.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

	public ReceiptProtocolConverter() {
		super();
	}

	@Override
	protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
		return ProtocoloRecebimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// The batch-receipt container is always attached, so the root carries it even when the
		// source has no receipt data.
		result.getOperadoraParaPrestador().setRecebimentoLote(this.tissFactory.createCtRecebimentoLote());
		if (sourceMsg.getRecebimentoLote() != null)
			result.getOperadoraParaPrestador().getRecebimentoLote()
					.setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
		return result;
	}

	@Override
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {

		ProtocoloRecebimentoWS result;
		result = this.commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);

		// This guards against a null root and a null operator-to-provider branch. When no protocol
		// is present, the result gets no batch-receipt block at all.
		if (rootMessage != null && rootMessage.getOperadoraParaPrestador() != null
				&& rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
			result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
			result.getRecebimentoLote().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador()
					.getRecebimentoLote().getProtocoloRecebimento());
		}
		return result;
	}

}
