/*
 * Converts between a SituacaoProtocoloWS service message and the MensagemTISS root message, in
 * both directions. toRootMessage starts from commonRootConvert's result and fills the
 * operator-to-provider section with either the source's error message or its protocol status,
 * never both. toServiceMessage starts from commonServiceConvert's result and copies the header,
 * the hash and the protocol status back out of the root.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends
        VersionedMessageConverter<SituacaoProtocoloWS> {

    @Override
    protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
        return SituacaoProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(
                tissFactory.createMensagemTISS(), sourceMsg, transactionType,
                version);

        // The nested setters below need this section and its situacaoProtocolo to be non-null, so
        // the latter is created whenever the source has one.
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        if (sourceMsg.getSituacaoProtocolo() != null) {
            result.getOperadoraParaPrestador().setSituacaoProtocolo(
                    tissFactory.createCtSituacaoProtocolo());
        }

        // The error branch is taken whenever the source carries a mensagemErro, and the status is
        // then never copied. The error itself is copied only if it has a codigoGlosa, so an error
        // with a null codigoGlosa leaves the new situacaoProtocolo empty.
        if (sourceMsg.getSituacaoProtocolo() != null
                && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null) {
            if (sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null) {
                result.getOperadoraParaPrestador().getSituacaoProtocolo()
                        .setMensagemErro(
                                sourceMsg.getSituacaoProtocolo()
                                        .getMensagemErro());
            }
        } else {
            // Reached when there is no situacaoProtocolo or no error. The repeated null check
            // covers the first case, where no target situacaoProtocolo was created above.
            if (sourceMsg.getSituacaoProtocolo() != null
                    && sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null) {
                result.getOperadoraParaPrestador().getSituacaoProtocolo()
                        .setSituacaoDoProtocolo(
                                sourceMsg.getSituacaoProtocolo()
                                        .getSituacaoDoProtocolo());
            }
        }

        return result;
    }

    @Override
    public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        SituacaoProtocoloWS result = commonServiceConvert(
                new SituacaoProtocoloWS(), rootMessage, transactionType,
                version);

        // Needs the root message's epilogo and operadoraParaPrestador to be non-null; if either is
        // missing, these calls throw a NullPointerException.
        result.setCabecalho(rootMessage.getCabecalho());
        result.setHash(rootMessage.getEpilogo().getHash());
        result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador()
                .getSituacaoProtocolo());

        return result;
    }

}
