/*
 * Converts receipt-protocol messages between the ProtocoloRecebimentoWS service type and the root
 * MensagemTISS envelope. Both directions start from the inherited common conversion. Toward the
 * root, the receipt protocol and the error message go into a receipt batch under a new
 * OperadoraParaPrestador part. Toward the service, only the protocol is carried back, in a new
 * receipt batch.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
		return ProtocoloRecebimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
		// A source without a receipt batch yields an empty receipt.
		if(sourceMsg.getRecebimentoLote() != null) {
			result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
			// The error message is copied alongside the protocol rather than instead of it, so
			// both can be set at once, and either may be null.
			result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
		}

		return result;
	}

	@Override
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoWS result = super.commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);

		// The copy is skipped when the root message, its operator-to-provider part or the protocol
		// is null. The root's receipt batch is still read without a check.
		if(rootMessage != null && rootMessage.getOperadoraParaPrestador() != null && rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
			// The error message is not carried back. Only the protocol reaches the service
			// message, and without a protocol the result has no receipt batch at all.
			result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
			result.getRecebimentoLote().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento());
		}
		
		return result;
	}

}
