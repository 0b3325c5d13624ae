/*
 * Converts a SituacaoProtocoloRecursoWS reply to the MensagemTISS envelope and back. Toward the
 * envelope, the inherited commonRootConvert is applied first, then the response is placed in a new
 * OperadoraParaPrestador block. Toward the wrapper, the header is copied and the
 * respostaRecursoGlosa is copied when the envelope has one.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30200.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends VersionedMessageConverter<SituacaoProtocoloRecursoWS> {
	
	private ObjectFactory factory = new ObjectFactory();
	
	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloRecursoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// An empty CtRespostaGlosa is stored first. The null check below replaces it with the
		// source's object, so a source without one yields an empty response rather than null.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		
		CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
		
		result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
		
		if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
			result.getOperadoraParaPrestador().setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
		}
		
		return result;
	}

	@Override
	public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		
		SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory.createSituacaoProtocoloRecursoWS();		
		
		situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());
		
		// The block and its response must both be non-null, or else the wrapper keeps only the
		// header. Each inner branch stores the same response object, whether or not it carries an
		// error message.
		if (rootMessage.getOperadoraParaPrestador() != null && rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
			if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null) {
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
			} else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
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
