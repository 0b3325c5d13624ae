/*
 * Converts the operator's acknowledgement of an attachment batch between
 * ProtocoloRecebimentoAnexoWS and the root MensagemTISS. Each direction carries either the error
 * message or the receipt protocol, never both. The error is checked first and wins when both are
 * present.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
		return ProtocoloRecebimentoAnexoWS.class;
	}
	
	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// getRecebimentoAnexo() on this section is dereferenced below without a null check, so it
		// is created whenever the source has a batch.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

		// With no batch in the source, the operator-to-provider section stays empty and no receipt
		// block is created.
		if (sourceMsg.getLoteAnexo() != null) {
			result.getOperadoraParaPrestador().setRecebimentoAnexo(tissFactory.createOperadoraPrestadorRecebimentoAnexo());
			// The error takes precedence: a source carrying both an error and a protocol keeps
			// only the error.
			if (sourceMsg.getLoteAnexo().getMensagemErro() != null){
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(sourceMsg.getLoteAnexo().getMensagemErro());
			} else if (sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo() != null){
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo());
			}
		}

		return result;
	}
	
	@Override
	public ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoAnexoWS result = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);

		// Ensures the result has a LoteAnexo even when the root has no receipt, so the returned
		// message always holds a batch element.
		if (result.getLoteAnexo() == null) {
			result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
		}

		// Requires getOperadoraParaPrestador() to be non-null. If its receipt block is absent, the
		// batch stays empty; otherwise the same error-over-protocol order applies.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo() != null) {
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro() != null) {
				result.getLoteAnexo().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro());
			} else if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo() != null) {
				result.getLoteAnexo().setProtocoloRecebimentoAnexo(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo());
			}
		}

		return result;
	}

}
