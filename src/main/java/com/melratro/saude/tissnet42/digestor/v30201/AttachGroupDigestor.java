/*
 * Hands a TISSMessage to the delegate from the inherited getDelegate(): the builder taken from the
 * message by getMessageTissBuilder() is passed to enviaMensagemLoteAnexo, and the builder that
 * call returns is given back unchanged as the result.
 */
package com.melratro.saude.tissnet42.digestor.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class AttachGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		return null;
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	/**
	 * Nothing here catches errors, so a MessagesDelegateException raised inside
	 * enviaMensagemLoteAnexo reaches the caller as it is, and no partial result is returned.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return this.getDelegate().enviaMensagemLoteAnexo(
				message.getMessageTissBuilder());
	}
}
