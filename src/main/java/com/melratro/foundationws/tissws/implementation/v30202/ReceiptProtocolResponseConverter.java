/*
 * Converts between a ProtocoloRecebimentoWS response and the MensagemTISS root message, in both
 * directions. toRootMessage always gives the root an operator-to-provider section with a
 * recebimentoLote, and copies the source's protocol and error message into it when they are
 * present. toServiceMessage rebuilds the receipt protocol field by field into new
 * CtProtocoloRecebimento and CtProtocoloDetalhe objects. It falls back to the error message only
 * when the root has no protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30202.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30202.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends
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

        result.setOperadoraParaPrestador(tissFactory.createMensagemTISS()
                .getOperadoraParaPrestador());

        // The root ends up with this OperadoraPrestador holding an empty CtRecebimentoLote, even
        // when the source has no recebimentoLote at all.
        OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
        result.setOperadoraParaPrestador(operadoraPrestador);

        CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
        result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);

        // The protocol and the error are copied independently, so a source holding both yields a
        // root with both.
        if (sourceMsg.getRecebimentoLote() != null) {
            if (sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null) {
                result.getOperadoraParaPrestador()
                        .getRecebimentoLote()
                        .setProtocoloRecebimento(
                                sourceMsg.getRecebimentoLote()
                                        .getProtocoloRecebimento());
            }

            if (sourceMsg.getRecebimentoLote().getMensagemErro() != null) {
                result.getOperadoraParaPrestador().getRecebimentoLote()
                        .setMensagemErro(
                                sourceMsg.getRecebimentoLote().getMensagemErro());
            }
        }

        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {

        // Needs the root's operadoraParaPrestador and its recebimentoLote to be non-null. A
        // protocol, when present, must also hold a detalheProtocolo, since that object's fields
        // are read below without a check.
        ProtocoloRecebimentoWS result = commonServiceConvert(
                new ProtocoloRecebimentoWS(), rootMessage, transactionType,
                version);

        if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
                .getProtocoloRecebimento() != null) {
            result.setRecebimentoLote(new CtRecebimentoLote());

            // Only these four fields and a rebuilt detalheProtocolo are set on the new protocol
            // object; the root's own protocol object is not placed on the result.
            CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();

            ctProtocoloRecebimento.setDadosPrestador(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDadosPrestador());
            ctProtocoloRecebimento.setDataEnvioLote(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDataEnvioLote());
            ctProtocoloRecebimento.setNumeroLote(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getNumeroLote());
            ctProtocoloRecebimento.setRegistroANS(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getRegistroANS());

            CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
            ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDetalheProtocolo()
                    .getDadosGuiasProtocolo());

            // Only glosaProtocolo is guarded, so a null glosa leaves the new detail's glosa at its
            // default. The other detail fields are copied as they are, nulls included.
            if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDetalheProtocolo()
                    .getGlosaProtocolo() != null) {
                ctProtocoloDetalhe.setGlosaProtocolo(rootMessage
                        .getOperadoraParaPrestador().getRecebimentoLote()
                        .getProtocoloRecebimento().getDetalheProtocolo()
                        .getGlosaProtocolo());
            }

            ctProtocoloDetalhe.setNumeroProtocolo(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDetalheProtocolo()
                    .getNumeroProtocolo());
            ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage
                    .getOperadoraParaPrestador().getRecebimentoLote()
                    .getProtocoloRecebimento().getDetalheProtocolo()
                    .getValorTotalProtocolo());

            ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);

            result.getRecebimentoLote().setProtocoloRecebimento(
                    ctProtocoloRecebimento);
        } else {
            // The error is used only when the root has no protocol, so if both are present the
            // service message carries just the protocol. With neither present, this method sets no
            // recebimentoLote.
            if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
                    .getMensagemErro() != null) {
                result.setRecebimentoLote(new CtRecebimentoLote());
                result.getRecebimentoLote().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
            }
        }

        return result;
    }

}
