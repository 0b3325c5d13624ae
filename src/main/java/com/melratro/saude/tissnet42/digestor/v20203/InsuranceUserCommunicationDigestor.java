/*
 * Sends a beneficiary-communication message through the delegate's
 * enviaMensagemComunicacaoBeneficiario call and turns the reply into a WsReciboComunicacao
 * receipt. mountReceipt builds that receipt from the reply after parsing it into the 2.02.03
 * schema.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.CtReciboComunicacaoBeneficiario;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsReciboComunicacao;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InsuranceUserCommunicationDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(final MensagemTiss mensagem) throws Exception {
		// There is no try/catch here, so delegate and parsing exceptions propagate without the
		// stack trace printing done by the sibling digestors. The request bytes use the encoding
		// the message declares (UTF-8 when none).
		final Memptr requestXml = xmlBytes(mensagem);
		final String responseXml = this.getDelegate().enviaMensagemComunicacaoBeneficiario(requestXml);
		return this.mountReceipt(responseXml);
	}

	/**
	 * Returns null for every input; the period argument is ignored.
	 */
	@Override
	public Object digereMensagem(final MensagemTiss pMensagem, final String periodoFat) throws Exception {
		return null;
	}

	/**
	 * Reports 0 for every message without inspecting it.
	 */
	@Override
	public int validaEntrada(final MensagemTiss mensagem) {
		return 0;
	}

	/**
	 * A reply that cannot be loaded becomes an unchecked IllegalStateException, which
	 * digereMensagem lets propagate to its caller.
	 */
	private WsReciboComunicacao mountReceipt(final String xml) {
		final MensagemTiss tissMessage = new MensagemTiss();
		try {
			tissMessage.setTextoXml(xml);
		} catch (final Exception e) {
			throw new IllegalStateException("Could not load the reply XML into the message", e);
		}
			final MensagemTISS message = tissMessage.toSchemaTissV20203(xml);
			final WsReciboComunicacao recibo = new WsReciboComunicacao();
			recibo.setCabecalho(message.getCabecalho());

			// Only OperadoraParaPrestador is checked. Whatever getReciboComunicacao returns, null
			// included, is set on the receipt, while the header and hash are set in every case.
			if (message.getOperadoraParaPrestador() != null) {
				final CtReciboComunicacaoBeneficiario complexType = message.getOperadoraParaPrestador().getReciboComunicacao();
				recibo.setReciboComunicacao(complexType);
		}
		recibo.setHash(tissMessage.getHashCalculado());

		return recibo;
	}

	/**
	 * Returns null; the class does its work only through the single-argument digereMensagem.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(final TISSMessage message, final MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return null;
	}
}
