/*
 * Converts protocol-status replies between the SituacaoProtocoloWS service type and the root
 * MensagemTISS envelope, in both directions. Each direction first runs the inherited common
 * conversion and then copies the status content. Toward the root, the content goes under a freshly
 * created OperadoraParaPrestador part. Toward the service, it is lifted back out together with the
 * header and the epilogue hash.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {

	@Override
	protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
		return SituacaoProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The status holder is created only when the source has one, so a source without it leaves
		// the OperadoraParaPrestador part empty.
		if(sourceMsg.getSituacaoProtocolo() != null)
			result.getOperadoraParaPrestador().setSituacaoProtocolo(tissFactory.createCtSituacaoProtocolo());
		
		// An error message wins over the status value. When the source carries an error, the
		// status value is never copied, and the error itself is kept only if it has a gloss code.
		if(sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null)
		{
			if(sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null)
				result.getOperadoraParaPrestador().getSituacaoProtocolo().setMensagemErro(sourceMsg.getSituacaoProtocolo().getMensagemErro());

		}
		else if(sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null)
				result.getOperadoraParaPrestador().getSituacaoProtocolo().setSituacaoDoProtocolo(sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo());

		return result;
	}

	@Override
	public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SituacaoProtocoloWS result = super.commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
		
		result.setCabecalho(rootMessage.getCabecalho());
		result.setHash(rootMessage.getEpilogo().getHash());
		result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
		
		return result;
	}
}
