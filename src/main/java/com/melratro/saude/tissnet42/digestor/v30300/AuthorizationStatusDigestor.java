/*
 * Maps a TISSMessage onto the delegate call enviaMensagemSolStatusAutorizacao by passing the
 * message's prebuilt MensagemTissBuilder. Whatever builder that call yields becomes this
 * digestor's result.
 */
package com.melratro.saude.tissnet42.digestor.v30300;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class AuthorizationStatusDigestor extends MelratroMedicalDigestor implements Digestor {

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

	/**
	 * Neither the raw XML nor the parameters wrapper is used here, so the request depends only on
	 * the builder inside the message. The delegate is taken from the inherited getDelegate(), and
	 * a MessagesDelegateException from it propagates as is.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return getDelegate().enviaMensagemSolStatusAutorizacao(message.getMessageTissBuilder());
	}

}
