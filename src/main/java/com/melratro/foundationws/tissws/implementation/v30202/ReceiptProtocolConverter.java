/*
 * Converts between a ProtocoloRecebimentoWS service message and the MensagemTISS root message.
 * toRootMessage builds the operator-to-provider section with a recebimentoLote and copies the
 * source lot's protocol and error message into it without checks, so null values pass through as
 * null. toServiceMessage carries back only the receipt protocol, and only when the root has one.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends
        VersionedMessageConverter<ProtocoloRecebimentoWS> {

    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(
                tissFactory.createMensagemTISS(), sourceMsg, transactionType,
                version);
        // The next call needs getRecebimentoLote() to be non-null on sourceMsg.
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        // The target recebimentoLote must be in place before the two setters below, which reach it
        // through the getter chain.
        result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
        result.getOperadoraParaPrestador().getRecebimentoLote()
                .setProtocoloRecebimento(
                        sourceMsg.getRecebimentoLote()
                                .getProtocoloRecebimento());
        result.getOperadoraParaPrestador().getRecebimentoLote()
                .setMensagemErro(
                        sourceMsg.getRecebimentoLote()
                                .getMensagemErro());

        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);        
        
        // With no root message or section, the result is returned as commonServiceConvert built
        // it.
        if (rootMessage != null
                && rootMessage.getOperadoraParaPrestador() != null
                && rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
                        .getProtocoloRecebimento() != null) {
            // The check above stops at a null operadoraParaPrestador, but it still needs that
            // section's recebimentoLote to be non-null. The root's mensagemErro is not carried
            // over, so for a root that holds only an error this method sets no recebimentoLote.
            result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
            result.getRecebimentoLote().setProtocoloRecebimento(rootMessage
                    .getOperadoraParaPrestador()
                    .getRecebimentoLote()
                    .getProtocoloRecebimento());
        }
        
        return result;
    }

}
