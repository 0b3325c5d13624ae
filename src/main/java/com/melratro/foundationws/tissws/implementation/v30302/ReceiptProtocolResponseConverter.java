/*
 * Converts the batch-receipt response between its ProtocoloRecebimentoWS wrapper and the
 * MensagemTISS root. Toward the root it copies protocoloRecebimento and mensagemErro
 * independently, so both may end up set. Toward the service it rebuilds the protocol field by
 * field instead of passing the root's object through, and falls back to the error only when no
 * protocol exists.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30302.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30302.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createMensagemTISS().getOperadoraParaPrestador());
        OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
        result.setOperadoraParaPrestador(operadoraPrestador);
        // The receipt container is always attached, so a source without recebimentoLote still
        // yields an operadoraParaPrestador with an empty receipt.
        CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
        result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);
        if (sourceMsg.getRecebimentoLote() != null) {
            if(sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null) {
                result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
            }
            if(sourceMsg.getRecebimentoLote().getMensagemErro() != null) {
                result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
            }
        }
        return result;
    }


    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);

        // The root must carry operadoraParaPrestador and its recebimentoLote. The protocol takes
        // precedence over mensagemErro: for example, a root with both a protocol and an error
        // yields a result holding only the protocol.
        if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
            result.setRecebimentoLote(new CtRecebimentoLote());
            // Only dadosPrestador, dataEnvioLote, numeroLote, registroANS and the detail below are
            // copied; any other field of the root's protocol is not carried into the result.
            CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
            ctProtocoloRecebimento.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDadosPrestador());
            ctProtocoloRecebimento.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDataEnvioLote());
            ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getNumeroLote());
            ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getRegistroANS());
            // detalheProtocolo must be non-null on the root protocol, as its getters are called
            // without a check.
            CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
            ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
            // glosaProtocolo is set only when the root has one, so otherwise the new detail keeps
            // its default.
            if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo()!=null) {
                ctProtocoloDetalhe.setGlosaProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo());
            }
            ctProtocoloDetalhe.setNumeroProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
            ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo());
            ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);
            result.getRecebimentoLote().setProtocoloRecebimento(ctProtocoloRecebimento);


        }else if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null) {
            result.setRecebimentoLote(new CtRecebimentoLote());
            result.getRecebimentoLote().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
        }


        return result;
    }
}
