/*
 * Converts a protocol-status message between the SituacaoProtocoloWS service type and the
 * MensagemTISS root message. The protocol status goes in the root's operator-to-provider branch.
 * Each direction first runs the base class's common conversion. toRootMessage then builds fresh
 * factory-made containers and copies the status or error into them. toServiceMessage assigns the
 * header, the epilogue hash and the status object straight from the root.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {

	public ProtocolStatusConverter() {
		super();
	}

	@Override
	protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
		return SituacaoProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg, String transactionType, String version) {

		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// The status container is created only when the source has a status. The setters below
		// read that container only under the same non-null check, so it always exists when they
		// use it.
		if (sourceMsg.getSituacaoProtocolo() != null)
			result.getOperadoraParaPrestador().setSituacaoProtocolo(this.tissFactory.createCtSituacaoProtocolo());
		// The error branch takes priority. An error message is copied only when it carries a glosa
		// code. If an error is present without a glosa code, neither the error nor the status is
		// copied, because the else branch is skipped.
		if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null) {
			if (sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null)
				result.getOperadoraParaPrestador().getSituacaoProtocolo()
						.setMensagemErro(sourceMsg.getSituacaoProtocolo().getMensagemErro());
		} else {
			if (sourceMsg.getSituacaoProtocolo() != null
					&& sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null)
				result.getOperadoraParaPrestador().getSituacaoProtocolo()
						.setSituacaoDoProtocolo(sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo());
		}

		return result;
	}

	@Override
	public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SituacaoProtocoloWS result;
		// The root, its epilogue and its operator-to-provider branch must all be non-null. If any
		// of them is missing, a NullPointerException is thrown.
		result = this.commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
		result.setCabecalho(rootMessage.getCabecalho());
		result.setHash(rootMessage.getEpilogo().getHash());
		result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());

		return result;
	}

}
