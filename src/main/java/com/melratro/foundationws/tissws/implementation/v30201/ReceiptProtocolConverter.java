/*
 * Maps the batch-receipt service message ProtocoloRecebimentoWS to and from the root MensagemTISS,
 * with the receipt placed under OperadoraParaPrestador.RecebimentoLote. Toward the root, both the
 * branch and the receipt container are created before the source is inspected, so callers can
 * always navigate to a RecebimentoLote. Toward the service, only ProtocoloRecebimento is carried
 * back, and a MensagemErro in the root is not copied.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

    
    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
        // Both ProtocoloRecebimento and a MensagemErro in the source are carried over; a source
        // without a RecebimentoLote yields an empty receipt.
        if (sourceMsg.getRecebimentoLote() != null) {
            result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
            result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
        }
        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
        // RecebimentoLote itself is dereferenced without a check, so it must be present whenever
        // OperadoraParaPrestador is. With no protocol, the result is returned with no
        // RecebimentoLote set here.
        if (rootMessage != null && rootMessage.getOperadoraParaPrestador() != null
                && rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
            // A new container is built instead of reusing the root's, so only the protocol moves
            // over and any MensagemErro in the root stays behind.
            result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
            result.getRecebimentoLote().setProtocoloRecebimento(
                rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento());
        }
        return result;
    }
}
