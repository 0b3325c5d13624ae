/*
 * Converts the operator's answer about a glosa resource protocol status between
 * SituacaoProtocoloRecursoWS and MensagemTISS. Going to the root, the inherited commonRootConvert
 * fills the shared parts and the answer goes under operadoraParaPrestador. Going back, only the
 * header and that answer are copied.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30302.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

    /** ObjectFactory */
    private ObjectFactory factory = new ObjectFactory();

    /**
     * Converte a mensagem de servico de situacao de protocolo de recurso de glosa
     * para MensagemTISS.
     *
     * @param sourceMsg mensagem do servico
     * @param transactionType transactionType
     * @param version versao do componente
     * @return MensagemTISS
     */
    @Override
    public MensagemTISS toRootMessage(final SituacaoProtocoloRecursoWS sourceMsg, final String transactionType,
            final String version) {

        final MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());

        // An empty CtRespostaGlosa is installed first, so the root message carries a
        // respostaRecursoGlosa even when the source has no status. The block below replaces it
        // with the source object when there is one.
        final CtRespostaGlosa respostaRecursoGlosa = this.tissFactory.createCtRespostaGlosa();
        result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);

        if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
            result.getOperadoraParaPrestador().setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SituacaoProtocoloRecursoWS toServiceMessage(final MensagemTISS rootMessage, final String transactionType,
            final String version) {

        // Built with this class's own factory; commonServiceConvert is not called, so the header
        // is the only shared part copied.
        final SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = this.factory.createSituacaoProtocoloRecursoWS();

        situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());

        // Both guards are needed because operadoraParaPrestador may be absent; when it or its
        // answer is null, the result keeps only the header. Whether or not mensagemErro is set,
        // the same answer object is passed through unchanged.
        if (rootMessage.getOperadoraParaPrestador() != null && rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
            if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null) {
                situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());

            } else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
                situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
            }
        }
        return situacaoProtocoloRecursoWS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<? extends SituacaoProtocoloRecursoWS> getServiceClass() {
        return SituacaoProtocoloRecursoWS.class;
    }

}
