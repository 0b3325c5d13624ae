/*
 * Converts the batch-receipt response between ProtocoloRecebimentoWS and the root MensagemTISS.
 * Toward the root, it builds a new OperadoraPrestador and CtRecebimentoLote and copies the
 * protocol and the error separately, each only when present. Toward the service, the protocol is
 * rebuilt field by field into new CtProtocoloRecebimento and CtProtocoloDetalhe objects. The
 * root's error is used only when the root has no protocol, so the protocol takes precedence.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30201.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

    
    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createMensagemTISS().getOperadoraParaPrestador());
        // The branch that stays on the result is this directly constructed OperadoraPrestador. It
        // is set on the next line and replaces the value assigned just above.
        OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
        result.setOperadoraParaPrestador(operadoraPrestador);
        // The receipt container is attached before the source is examined, so a source with no
        // RecebimentoLote still yields a root with an empty receipt rather than a null one.
        CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
        result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);
        // The protocol and the error are checked independently, so a source carrying both keeps
        // both in the root.
        if (sourceMsg.getRecebimentoLote() != null) {
            if (sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null) {
                result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
            }
            if (sourceMsg.getRecebimentoLote().getMensagemErro() != null) {
                result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
            }
        }
        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
        
        // OperadoraParaPrestador and RecebimentoLote are read without null checks, so the root
        // must contain both, even for an error-only response.
        if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
            result.setRecebimentoLote(new CtRecebimentoLote());
            // The four header fields are copied one by one onto a new CtProtocoloRecebimento
            // rather than setting the root's protocol object directly.
            CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
            ctProtocoloRecebimento.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDadosPrestador());
            ctProtocoloRecebimento.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDataEnvioLote());
            ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getNumeroLote());
            ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getRegistroANS());
            CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
            // DetalheProtocolo is dereferenced without a check, so any protocol present in the
            // root must carry one. DadosGuiasProtocolo, NumeroProtocolo and ValorTotalProtocolo
            // are copied whether or not they are null.
            ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
            // GlosaProtocolo is the only detail field guarded here; when it is absent, the new
            // detail keeps its own default.
            if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo() != null) {
                ctProtocoloDetalhe.setGlosaProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo());
            }
            ctProtocoloDetalhe.setNumeroProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
            ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo());
            ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);
                        
            result.getRecebimentoLote().setProtocoloRecebimento(ctProtocoloRecebimento);
        } else if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null) {
            result.setRecebimentoLote(new CtRecebimentoLote());
            result.getRecebimentoLote().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
        }
        return result;
    }
}
