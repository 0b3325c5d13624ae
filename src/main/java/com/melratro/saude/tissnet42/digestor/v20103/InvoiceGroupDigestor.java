/*
 * Sends a batch of guides for TISS 2.01.03 and returns the operator's WsProtocoloRecebimento.
 * digereMensagem serializes the message with xmlBytes, submits it through the delegate's
 * enviaMensagemLoteGuias and passes the reply text to mountReceipt. mountReceipt parses the reply
 * with the 2.01.03 schema and copies the header, the receipt protocol when present, and the hash
 * computed over the reply.
 */
package com.melratro.saude.tissnet42.digestor.v20103;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20103.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20103.WsProtocoloRecebimento;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		try {
			Memptr xml = xmlBytes(pMensagem);
			String xmlRetorno = this.getDelegate().enviaMensagemLoteGuias(xml);
			WsProtocoloRecebimento recibo = mountReceipt(xmlRetorno);		
			return recibo;
 		} catch (IOException e) {
			// Each handler prints the stack trace and rethrows the same exception.
			e.printStackTrace();
			throw e;
		} catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// Returns null regardless of the billing period; the batch is not sent.
		return null;
	}

	private WsProtocoloRecebimento mountReceipt(final String xmlRetorno) {
		final MensagemTiss tissMessage = new MensagemTiss();
		try {
			tissMessage.setTextoXml(xmlRetorno);
		} catch (final Exception e) {
			// If the reply text cannot be loaded, the failure is wrapped in an
			// IllegalStateException that keeps the cause.
			throw new IllegalStateException(e);
		}
		final br.gov.vellavo.tissnet.ws.v20103.MensagemTISS msgJaxb = tissMessage.toObjetoEsquemaTISSV20103();
		final br.gov.vellavo.tissnet.ws.v20103.WsProtocoloRecebimento recibo = new br.gov.vellavo.tissnet.ws.v20103.WsProtocoloRecebimento();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// When the reply lacks an operator-to-provider block or its protocol, the receipt carries
		// only the header and hash.
		if (msgJaxb.getOperadoraParaPrestador() != null && msgJaxb.getOperadoraParaPrestador().getProtocoloRecebimento() != null) {
			recibo.setProtocoloRecebimento(msgJaxb.getOperadoraParaPrestador().getProtocoloRecebimento());
		}

		// The hash is calculated by MensagemTiss from the reply, not taken from the request.
		recibo.setHash(tissMessage.getHashCalculado());

		return recibo;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// Returns 0 for every message.
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// Returns null; batches go only through the one-argument overload.
		return null;
	}
}
