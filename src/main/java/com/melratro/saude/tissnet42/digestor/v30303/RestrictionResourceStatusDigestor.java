/*
 * Sends the builder from a TISSMessage to solicStatusRecursoGlosa on the delegate from the
 * inherited getDelegate(), and returns the delegate's builder. Only the TISSMessage overload calls
 * the delegate. The MensagemTiss overloads return null and validaEntrada returns 0 without reading
 * their arguments.
 */
package com.melratro.saude.tissnet42.digestor.v30303;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictionResourceStatusDigestor extends MelratroMedicalDigestor implements Digestor {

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

	@SuppressWarnings("rawtypes")
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Any MessagesDelegateException propagates unchanged, and a null message fails with
		// NullPointerException before the call.
		MensagemTissBuilder msg = getDelegate().solicStatusRecursoGlosa(message.getMessageTissBuilder());
		return msg;
	}
	
}
