/*
 * Converts between ProtocoloRecebimentoAnexoWS and the MensagemTISS root message, carrying the
 * reply to an attachment batch in the OperadoraParaPrestador branch. In each direction either
 * MensagemErro or ProtocoloRecebimentoAnexo is copied, and the error takes precedence when both
 * are set.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
		return ProtocoloRecebimentoAnexoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		
		// With no LoteAnexo in the source, the root message keeps an OperadoraParaPrestador
		// without a RecebimentoAnexo.
		if (sourceMsg.getLoteAnexo() != null) {
			result.getOperadoraParaPrestador().setRecebimentoAnexo(tissFactory.createOperadoraPrestadorRecebimentoAnexo());
			// Example: a LoteAnexo holding both an error and a protocol yields a RecebimentoAnexo
			// with only the error.
			if (sourceMsg.getLoteAnexo().getMensagemErro() != null) {
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(sourceMsg.getLoteAnexo().getMensagemErro());
			} else if (sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo() != null) {
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo());
			}
		}
		return result;
	}

	@Override
	public ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoAnexoWS result = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);

		// A LoteAnexo is always present in the returned message, even when the root carries
		// nothing to copy into it.
		if (result.getLoteAnexo() == null) {
			result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
		}
		
		// getOperadoraParaPrestador() is dereferenced without a check, so the root message must
		// carry that branch. A missing RecebimentoAnexo leaves the LoteAnexo empty.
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
