/*
 * Converts between the protocol-status service message SituacaoProtocoloWS and the root
 * MensagemTISS in both directions. commonRootConvert and commonServiceConvert from
 * VersionedMessageConverter fill the common fields, and the SituacaoProtocolo payload is then
 * moved under the OperadoraParaPrestador branch. Toward the root, the error and the status exclude
 * each other: an error is copied only when it carries a CodigoGlosa, and the status is copied only
 * when the source has no error at all. Toward the service, the header, the hash and the whole
 * status object are taken from the root unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {

    
    @Override
    protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
        return SituacaoProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        // The empty status container is created only when the source has a SituacaoProtocolo; both
        // copies below reach into it, and the same null check guards them, so they never run
        // without it.
        if (sourceMsg.getSituacaoProtocolo() != null) {
            result.getOperadoraParaPrestador().setSituacaoProtocolo(tissFactory.createCtSituacaoProtocolo());
        }
        
        // An error without a CodigoGlosa takes this branch but copies nothing, and the else branch
        // is skipped as well, so the status is dropped too and the result holds an empty
        // container.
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
    public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        SituacaoProtocoloWS result = commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
        // Cabecalho, the Epilogo hash and SituacaoProtocolo are read without null checks, so the
        // root must carry both Epilogo and OperadoraParaPrestador.
        result.setCabecalho(rootMessage.getCabecalho());
        result.setHash(rootMessage.getEpilogo().getHash());
        result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
        return result;
    }
}
