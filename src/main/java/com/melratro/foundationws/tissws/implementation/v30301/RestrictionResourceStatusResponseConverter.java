/*
 * Converts the operator's answer to a glosa-appeal status query between its web-service form and
 * the TISS root message. toRootMessage builds on commonRootConvert and the inherited tissFactory.
 * toServiceMessage uses this class's own factory and copies only the header and the answer body.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30301.SituacaoProtocoloRecursoWS;

/**
 * Response converter class for RestrictionResourceStatus Service
 * 
 * 
 */
public class RestrictionResourceStatusResponseConverter extends
	VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

    /**
     * Only toServiceMessage uses this factory; toRootMessage creates its objects through the
     * inherited tissFactory.
     */
    private ObjectFactory factory = new ObjectFactory();

    @Override
    public MensagemTISS toRootMessage(SituacaoProtocoloRecursoWS sourceMsg,
	    String transactionType, String version) {

	MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg,
		transactionType, version);

	result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

	// An empty answer is set first so the root message always has one, even when the source
	// carries no protocol status; a non-null status replaces it below.
	CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();

	result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);

	if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
	    result.getOperadoraParaPrestador().setRespostaRecursoGlosa(
		    sourceMsg.getSituacaoProtocoloRecurso());
	}

	return result;
    }

    @Override
    public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage,
	    String transactionType, String version) {
	SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory
		.createSituacaoProtocoloRecursoWS();

	// The header is copied as is rather than through commonServiceConvert.
	situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());

	// With no operator section or no answer in the root, the result keeps only the header. Both
	// inner branches set the same object, so an answer holding an error message is carried whole,
	// like any other answer.
	if (rootMessage.getOperadoraParaPrestador() != null
		&& rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {

	    if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa()
		    .getMensagemErro() != null) {

		situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage
			.getOperadoraParaPrestador().getRespostaRecursoGlosa());

	    } else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {

		situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage
			.getOperadoraParaPrestador().getRespostaRecursoGlosa());
	    }
	}
	return situacaoProtocoloRecursoWS;
    }

    @Override
    protected Class<? extends SituacaoProtocoloRecursoWS> getServiceClass() {
	return SituacaoProtocoloRecursoWS.class;
    }

}
