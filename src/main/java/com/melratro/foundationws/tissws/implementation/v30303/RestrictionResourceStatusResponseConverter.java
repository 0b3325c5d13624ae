/*
 * Converts a glosa-appeal status response between the web service wrapper and the root message.
 * Going to the root, the operator-to-provider section always holds a respostaRecursoGlosa: an
 * empty one unless the source has a status to copy. Going back, the header is always copied, but
 * the status only when that section and its response are both present.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30303.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends
		VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

	/**
	 * Only toServiceMessage uses this field; toRootMessage builds its objects with tissFactory
	 * instead.
	 */
	private ObjectFactory factory = new ObjectFactory();

	@Override
	public MensagemTISS toRootMessage(
			SituacaoProtocoloRecursoWS sourceMsg, String transactionType,
			String version) {

		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(),
				sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The empty response is set first so the section always has one when the source has no
		// status; the check below replaces it when a status exists.
		CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
		result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
		if(sourceMsg.getSituacaoProtocoloRecurso() != null){
			result.getOperadoraParaPrestador().setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
		}


		return result;
	}

	@Override
	public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {

		SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory
				.createSituacaoProtocoloRecursoWS();
		situacaoProtocoloRecursoWS.setCabecalho(rootMessage
				.getCabecalho());
		// If either value is null, situacaoProtocoloRecurso stays unset, so a root message with no
		// operator section gives a wrapper that holds only the header.
		if(rootMessage.getOperadoraParaPrestador() != null 
				&& rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null){
			if(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null){
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
			}
			else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
			}
		}
		return situacaoProtocoloRecursoWS;
	}

	@Override
	protected Class<? extends SituacaoProtocoloRecursoWS> getServiceClass() {
		return SituacaoProtocoloRecursoWS.class;
	}

}
