/*
 * Converts a protocol-status reply between the SituacaoProtocoloWS service wrapper and the root
 * MensagemTISS, in the operadoraParaPrestador direction. toRootMessage starts from
 * commonRootConvert and rebuilds the situacaoProtocolo branch, copying either the error message or
 * the status but not both. toServiceMessage copies the header, the epilogo hash and the
 * situacaoProtocolo node across as they are.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {

	@Override
	protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
		return SituacaoProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The target node is created only when the source has one, and the setters below run only
		// under that same check, so they always find it present.
		if (sourceMsg.getSituacaoProtocolo() != null) {
			result.getOperadoraParaPrestador().setSituacaoProtocolo(tissFactory.createCtSituacaoProtocolo());
		}
		// An error message takes precedence: when one exists the status is not copied, and the
		// error itself is dropped unless it carries a codigoGlosa.
		if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null) {
			if (sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null) {
				result.getOperadoraParaPrestador().getSituacaoProtocolo().setMensagemErro(sourceMsg.getSituacaoProtocolo().getMensagemErro());
			}
		} else if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null) {
			result.getOperadoraParaPrestador().getSituacaoProtocolo().setSituacaoDoProtocolo(sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo());
		}
		return result;
	}

	@Override
	public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SituacaoProtocoloWS result = commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
		result.setCabecalho(rootMessage.getCabecalho());
		// The root must carry an epilogo and an operadoraParaPrestador, because both are
		// dereferenced directly.
		result.setHash(rootMessage.getEpilogo().getHash());
		result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
		return result;
	}

}
