/*
 * Sends a TISS message to the delegate's enviaMensagemSolStatusAutorizacao through the TISSMessage
 * overload, while the MensagemTiss entry points that Digestor requires only return fixed values.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class AuthorizationStatusDigestor   extends MelratroMedicalDigestor implements Digestor {
	
	/**
	 * Yields null whatever pMensagem is, as does the next overload, so a builder can only be had
	 * from the TISSMessage overload.
	 */
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		///Do nothing
		return null;
	}

	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
		///Do nothing
		return null;
	}

	public int validaEntrada(MensagemTiss pMensagem) {
		///Do nothing
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Only the message's builder is passed on, parameters is ignored, and delegate failures
		// surface as MessagesDelegateException.
		return this.getDelegate().enviaMensagemSolStatusAutorizacao(message.getMessageTissBuilder());
	}
	
}
