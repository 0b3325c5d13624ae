/*
 * Converts the operator's reply on an appeal's protocol status between the service wrapper and the
 * root message. Going to the root, the shared base helper fills the common parts and the reply is
 * placed under the operator-to-provider block. Going back, only the header and, when present, the
 * reply object are copied.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30300.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

	private ObjectFactory factory = new ObjectFactory();	
	
	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloRecursoWS sourceMsg, String transactionType, String version) {
		// tissFactory and commonRootConvert come from VersionedMessageConverter, and
		// commonRootConvert fills the parts common to every message.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// An empty reply is attached first, so the operator-to-provider block carries a reply
		// object even when the source has none; a non-null source reply replaces it.
		CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
		result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
		if (sourceMsg.getSituacaoProtocoloRecurso() != null ) {				
			result.getOperadoraParaPrestador().setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
		}
		return result;
		
	}

	@Override
	public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {

		// Uses this class's own factory, while toRootMessage uses the inherited tissFactory.
		SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory.createSituacaoProtocoloRecursoWS();
		situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());
		
		// Because of these null checks, a root message without an operator block or without a
		// reply yields a wrapper that holds only the header.
		if (rootMessage.getOperadoraParaPrestador() != null  
				&& rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
			if(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null) {
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());				
			}else if(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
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
