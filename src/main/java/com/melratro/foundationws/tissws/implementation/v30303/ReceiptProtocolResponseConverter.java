/*
 * Converts a batch-receipt response, which may carry a receipt protocol or an error, between
 * ProtocoloRecebimentoWS and the root MensagemTISS. toRootMessage builds fresh OperadoraPrestador
 * and CtRecebimentoLote nodes and copies whichever of the source's protocol and error are present.
 * toServiceMessage rebuilds the protocol field by field into new CtProtocoloRecebimento and
 * CtProtocoloDetalhe objects. It falls back to the error only when no protocol exists, so a root
 * holding both yields only the protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30303.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30303.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoWS;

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

		// The lote node is attached before the null checks, so the returned root always has one,
		// left empty when the source has no recebimentoLote.
		CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
		result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);

		// Unlike the reverse direction, both fields are copied independently, so a source that
		// holds a protocol and an error keeps both.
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
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
		// The root must hold an operadoraParaPrestador with a recebimentoLote, because neither is
		// checked before use.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
			result.setRecebimentoLote(new CtRecebimentoLote());
			// The protocol is rebuilt in new objects: dadosPrestador, dataEnvioLote, numeroLote
			// and registroANS are copied first, then a detail object that is rebuilt in the same
			// way.
			CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
			ctProtocoloRecebimento.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDadosPrestador());
			ctProtocoloRecebimento.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDataEnvioLote());
			ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getNumeroLote());
			ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getRegistroANS());
			// A protocol present in the root must carry a detalheProtocolo, which is dereferenced
			// for each of its four fields.
			CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
			ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
			// glosaProtocolo is set only when it is present, and is left unset on the new detail
			// otherwise.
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
