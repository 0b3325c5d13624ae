/*
 * Translates a protocol-status reply between its web-service wrapper and the MensagemTISS root
 * message in both directions, each time after the base converter's common step. Going to the root,
 * the reply is placed under operadoraParaPrestador and carries either an error message or a
 * protocol status, never both. Going back, the header, the epilogo hash and situacaoProtocolo are
 * copied straight from the root.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {

    @Override
    protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
        return SituacaoProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        // The empty situacao is created only when the source has one; the later calls that read it
        // back through the result are behind the same null check.
        if (sourceMsg.getSituacaoProtocolo() != null) {
            result.getOperadoraParaPrestador().setSituacaoProtocolo(tissFactory.createCtSituacaoProtocolo());
        }
        // An error wins over the status: when a mensagemErro is present, the status is skipped
        // even if set. The error itself is copied only when it has a codigoGlosa, so an error
        // without one leaves an empty situacao.
        if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null) {
            if (sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null) {
                result.getOperadoraParaPrestador().getSituacaoProtocolo().setMensagemErro(sourceMsg.getSituacaoProtocolo().getMensagemErro());
            }
        } else {
            if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null) {
                result.getOperadoraParaPrestador().getSituacaoProtocolo().setSituacaoDoProtocolo(sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo());
            }
        }
        return result;
    }

    @Override
    public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        SituacaoProtocoloWS result = commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
        result.setCabecalho(rootMessage.getCabecalho());
        // rootMessage must have an epilogo and an operadoraParaPrestador here, as neither is
        // null-checked.
        result.setHash(rootMessage.getEpilogo().getHash());
        result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
        return result;
    }
}
