/*
 * Forwards the builder carried by a TISSMessage to the inherited delegate's
 * enviaMensagemVerificaElegibilidade call and returns the builder that call produces. The two
 * MensagemTiss overloads and validaEntrada return null or 0 without reading their input, so a
 * caller gets a result only through the TISSMessage overload.
 */
package com.melratro.saude.tissnet42.digestor.v30202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		return null;
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		// The parameters wrapper is ignored, and a MessagesDelegateException raised by the
		// delegate is not caught, so it reaches the caller.
		return this.getDelegate().enviaMensagemVerificaElegibilidade(message.getMessageTissBuilder());
	}

}
