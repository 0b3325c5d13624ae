/*
 * Passes a TISS message's builder to the delegate's enviaMensagemVerificaElegibilidade and returns
 * the builder that comes back, while the MensagemTiss-based members required by Digestor return
 * null or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null regardless of input, as does the next overload, so only the TISSMessage
	 * overload yields a builder.
	 */
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		//Do nothing 
		return null;
	}

	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
		//Do nothing 
		return null;
	}

	public int validaEntrada(MensagemTiss pMensagem) {
		//Do nothing 
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Neither parameters nor the XML content is used, and a MessagesDelegateException from the
		// delegate propagates uncaught.
		return this.getDelegate().enviaMensagemVerificaElegibilidade(message.getMessageTissBuilder());
	}
}
