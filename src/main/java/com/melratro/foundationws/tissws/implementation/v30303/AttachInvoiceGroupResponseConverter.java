/*
 * Converts the attachment-receipt reply between ProtocoloRecebimentoAnexoWS and the
 * operator-to-provider part of MensagemTISS, in both directions. In each direction an error
 * message wins over a receipt protocol, so at most one of the two is copied.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
		return ProtocoloRecebimentoAnexoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());

		// If the source has no loteAnexo, the root keeps an empty OperadoraPrestador and
		// recebimentoAnexo stays null.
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
		ProtocoloRecebimentoAnexoWS result = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);
		
		// The node is created only if the common step left it null, so getLoteAnexo() is non-null
		// on return, even when the root has no recebimentoAnexo.
		if(result.getLoteAnexo() == null) {
			result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
		}
		
		// The root's operadoraParaPrestador is read without a check and must be non-null.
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
