/*
 * Converts the operator's receipt for an attachment batch between the ProtocoloRecebimentoAnexoWS
 * service message and the MensagemTISS root message. Each direction runs the inherited common
 * conversion, then copies either an error message or a receipt protocol, never both. When an error
 * message is present, the protocol is skipped.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
		return ProtocoloRecebimentoAnexoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The writes below go into the recebimentoAnexo of this section without a null check, so
		// one is created whenever the source has a loteAnexo.
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// With no loteAnexo in the source, the result keeps an operator-to-provider section that
		// has no recebimentoAnexo.
		if (sourceMsg.getLoteAnexo() != null) {
			result.getOperadoraParaPrestador().setRecebimentoAnexo(this.tissFactory.createOperadoraPrestadorRecebimentoAnexo());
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
		ProtocoloRecebimentoAnexoWS result = this.commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);
		// The batch holder is created only if commonServiceConvert left none, so the writes below
		// always have a target.
		if (result.getLoteAnexo() == null) {
			result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
		}
		// The root message must carry an operator-to-provider section. If it has no
		// recebimentoAnexo, the result is returned with an empty loteAnexo.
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
