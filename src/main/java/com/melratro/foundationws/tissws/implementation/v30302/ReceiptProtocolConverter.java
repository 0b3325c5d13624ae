/*
 * Converts a batch-receipt message between its ProtocoloRecebimentoWS wrapper and the MensagemTISS
 * root, carrying only the protocoloRecebimento of recebimentoLote in each direction. The root side
 * always gets a recebimentoLote, while the service side gets one only when a protocol exists.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
        // A sourceMsg without a recebimentoLote yields an empty receipt.
        if (sourceMsg.getRecebimentoLote() != null)
            result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
        return result;
    }


    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
        // A null root or operadoraParaPrestador leaves recebimentoLote unset. Past this guard,
        // recebimentoLote itself must be non-null or the next call throws NullPointerException.
        if(rootMessage != null && rootMessage.getOperadoraParaPrestador() != null) {
            if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
                // A fresh container is made so the result holds only the protocol and no other
                // part of the root's recebimentoLote.
                result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
                result.getRecebimentoLote().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento());
            }
        }

        return result;
    }
}
