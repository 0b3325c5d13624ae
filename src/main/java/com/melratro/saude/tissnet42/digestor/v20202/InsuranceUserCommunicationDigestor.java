/*
 * Forwards a beneficiary-communication TISS request to the delegate and turns the XML reply into a
 * WsReciboComunicacao. digereMensagem converts the incoming message into a Memptr with the
 * inherited xmlBytes, calls the delegate, and passes the reply text to mountReceipt. That method
 * parses the reply under the v2.02.02 schema and copies the header, the communication receipt and
 * the hash. The other overrides do no work.
 */
package com.melratro.saude.tissnet42.digestor.v20202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.CtReciboComunicacaoBeneficiario;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboComunicacao;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InsuranceUserCommunicationDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * There is no try block here, so any delegate exception reaches the caller exactly as thrown;
	 * a failure to load the reply reaches it wrapped in an IllegalStateException.
	 */
	@Override
	public Object digereMensagem(MensagemTiss mensagem) throws Exception {
		
		// prepara para chamada do progress, enviando sempre memptr
		Memptr requestXml = xmlBytes(mensagem);
		
		String responseXml = this.getDelegate().enviaMensagemComunicacaoBeneficiario(requestXml);
		
		return this.mountReceipt(responseXml);
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
		// This overload returns null for every input; only the one-argument form reaches the
		// delegate.
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss mensagem) {
		return 0;
	}

	private WsReciboComunicacao mountReceipt (String xml) {
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			// The text must be loaded before getHashCalculado is called further down, because the
			// hash is read from this same instance and not from the parsed schema object; a load
			// failure surfaces as an IllegalStateException that carries the original cause.
			tissMessage.setTextoXml(xml);
			
		} catch (Exception e) {
			throw new IllegalStateException("Falha ao carregar a resposta da comunicacao de beneficiario", e);
		}
		
		MensagemTISS message = tissMessage.toSchemaTissV20202(xml);
		
		WsReciboComunicacao recibo = new WsReciboComunicacao();
		recibo.setCabecalho(message.getCabecalho());
		// With no operator-to-provider block, the receipt is still returned, carrying only the
		// header and the hash.
		if ((message.getOperadoraParaPrestador()) != null ) {
			CtReciboComunicacaoBeneficiario complexType = message.getOperadoraParaPrestador().getReciboComunicacao();
			recibo.setReciboComunicacao(complexType);
		}
		recibo.setHash(tissMessage.getHashCalculado());
		
		return recibo;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return null;
	}

}
