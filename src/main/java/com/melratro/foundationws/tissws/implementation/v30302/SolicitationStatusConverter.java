/*
 * Converts authorization status answers between SituacaoAutorizacaoWS and MensagemTISS. Both
 * directions create a fresh CtSituacaoAutorizacao and copy exactly one part of the source into it:
 * the error message if present, or else the first non-null authorization variant in a fixed order.
 * The two directions check the variants in different orders, so a source holding several variants
 * may keep a different one in each direction.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

    @Override
    protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
        return SituacaoAutorizacaoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(final SituacaoAutorizacaoWS sourceMsg, final String transactionType, final String version) {

        // The inherited common conversion supplies the shared parts of the root message before
        // operadoraParaPrestador is attached.
        final MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        // The target status object exists even when the source has none of the checked parts,
        // which leaves an empty CtSituacaoAutorizacao.
        result.getOperadoraParaPrestador().setSituacaoAutorizacao(this.tissFactory.createCtSituacaoAutorizacao());
        // Requires the source's situacaoAutorizacao to be non-null. The order here is error,
        // hospitalization, extension, service, dental; for example, a source with both service and
        // dental authorizations yields only the service one.
        if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {
            result.getOperadoraParaPrestador().getSituacaoAutorizacao().setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
            result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoInternacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
            result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoProrrogacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null) {
            result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServico(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
            result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServicoOdonto(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
        }

        return result;
    }

    @Override
    public SituacaoAutorizacaoWS toServiceMessage(final MensagemTISS rootMessage, final String transactionType, final String version) {

        // commonServiceConvert fills the shared parts before the status body is added.
        final SituacaoAutorizacaoWS result = commonServiceConvert(new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);

        result.setSituacaoAutorizacao(this.tissFactory.createCtSituacaoAutorizacao());
        // Requires operadoraParaPrestador and its situacaoAutorizacao on the root message. The
        // order here is error, service, dental, extension, hospitalization: a root holding both
        // hospitalization and extension ends with the extension only, whereas toRootMessage would
        // keep the hospitalization.
        if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {
            result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico() != null) {
            result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
            result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
            result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
            result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());
        }

        return result;
    }
}
