/*
 * Converts the return statement between DemonstrativoRetornoWS and MensagemTISS. Both directions
 * first run the inherited common conversion and then handle the operadoraParaPrestador body.
 * Towards the root, the body is skipped when the header reports a business failure. Towards the
 * service, an error message takes the place of all statement content.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30302.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS> {

    @Override
    protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
        return DemonstrativoRetornoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(final DemonstrativoRetornoWS sourceMsg, final String transactionType, final String version) {

        // The inherited common conversion fills the shared parts of the root message, which is
        // then extended with the operator-to-provider body.
        final MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());

        // Reads the header without a null check, so the source must carry a cabecalho. With
        // falhaNegocio set, or without a demonstrativoRetorno, operadoraParaPrestador stays an
        // empty container.
        if (sourceMsg.getCabecalho().getFalhaNegocio() == null) {
            if (sourceMsg.getDemonstrativoRetorno() != null) {
                result.getOperadoraParaPrestador().setDemonstrativosRetorno(this.tissFactory.createCtDemonstrativoRetorno());
                // addAll fills the list of the freshly created CtDemonstrativoRetorno with the
                // source's elements; the list items are the same objects, not copies.
                result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
                result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
                result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
                result.getOperadoraParaPrestador().getDemonstrativosRetorno().setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
                result.getOperadoraParaPrestador().getDemonstrativosRetorno().setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
            }
        }
        return result;
    }

    @Override
    public DemonstrativoRetornoWS toServiceMessage(final MensagemTISS rootMessage, final String transactionType, final String version) {

        // The common service conversion fills the shared parts before the statement body is
        // examined.
        final DemonstrativoRetornoWS result = this.commonServiceConvert(new DemonstrativoRetornoWS(), rootMessage, transactionType, version);

        // Requires operadoraParaPrestador on the root message; only its demonstrativosRetorno is
        // inspected.
        if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
            result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
            // An error takes precedence: when mensagemErro is present, the analysis, payment and
            // status fields are left unset even if the root message has them.
            if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
                result.getDemonstrativoRetorno().setMensagemErro(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());
            } else {
                // Each remaining part is copied only when present, so an empty analysis list or a
                // null payment leaves the matching field at its default.
                if (!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
                    result.getDemonstrativoRetorno().getDemonstrativoAnaliseConta().addAll(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta());
                }

                if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {
                    result.getDemonstrativoRetorno().setDemonstrativoPagamentoOdonto(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto());
                }

                if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento() != null) {
                    result.getDemonstrativoRetorno().setDemonstrativoPagamento(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento());
                }

                if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
                    result.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno());
                }
            }
        }
        return result;
    }

}
