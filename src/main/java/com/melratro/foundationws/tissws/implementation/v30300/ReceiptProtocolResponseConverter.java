/*
 * Converts a receipt-protocol response between the ProtocoloRecebimentoWS service type and the
 * MensagemTISS root. Toward the root, it builds new operator-to-provider and batch-receipt
 * containers and copies the protocol and the error message when they are present. Toward the
 * service, it rebuilds the receipt protocol field by field, including a new detail object, rather
 * than reusing the root's protocol object. When the root has no protocol, it falls back to copying
 * the error message. Both directions begin with the base class's common conversion.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30300.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30300.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

	public ReceiptProtocolResponseConverter() {
		super();
	}

	@Override
	protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
		return ProtocoloRecebimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(this.tissFactory.createMensagemTISS().getOperadoraParaPrestador());
		OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
		result.setOperadoraParaPrestador(operadoraPrestador);

		// A batch-receipt container is always attached, even when the source has none, so the
		// root's operator-to-provider branch is never left empty.
		CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
		result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);
		// The protocol and the error message are checked and copied independently, so a source
		// holding both produces a root holding both.
		if (sourceMsg.getRecebimentoLote() != null) {
			if (sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null)
				result.getOperadoraParaPrestador().getRecebimentoLote()
						.setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
			if (sourceMsg.getRecebimentoLote().getMensagemErro() != null)
				result.getOperadoraParaPrestador().getRecebimentoLote()
						.setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
		}

		return result;
	}

	@Override
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {

		ProtocoloRecebimentoWS result;
		result = this.commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
		// The root's operator-to-provider branch and its batch-receipt block must be non-null, or
		// a NullPointerException is thrown. A present protocol takes priority over the error
		// message.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
			result.setRecebimentoLote(new CtRecebimentoLote());
			// Four top-level fields are copied into a new CtProtocoloRecebimento, so the result's
			// container is a different object from the root's.
			CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
			ctProtocoloRecebimento
					.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
							.getProtocoloRecebimento().getDadosPrestador());
			ctProtocoloRecebimento
					.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
							.getProtocoloRecebimento().getDataEnvioLote());
			ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
					.getProtocoloRecebimento().getNumeroLote());
			ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
					.getProtocoloRecebimento().getRegistroANS());

			// The detail protocol must be non-null whenever a protocol is present, because its
			// fields are read without a check. Only the glosa field is guarded; when it is null it
			// is left unset.
			CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
			ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
					.getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento()
					.getDetalheProtocolo().getGlosaProtocolo() != null)
				ctProtocoloDetalhe.setGlosaProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
						.getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo());
			ctProtocoloDetalhe.setNumeroProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
					.getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
			ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote()
					.getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo());

			// The new detail is attached to the new protocol before that protocol is placed into
			// the result.
			ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);

			result.getRecebimentoLote().setProtocoloRecebimento(ctProtocoloRecebimento);
		} else {
			// When there is no protocol, the error message is used instead. If both are absent,
			// the result has no batch-receipt block.
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null) {
				result.setRecebimentoLote(new CtRecebimentoLote());
				result.getRecebimentoLote()
						.setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
			}
		}

		return result;
	}

}
