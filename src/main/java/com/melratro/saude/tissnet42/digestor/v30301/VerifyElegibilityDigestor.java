/*
 * Forwards a TISSMessage to enviaMensagemVerificaElegibilidade on the delegate returned by
 * getDelegate, supplying the message's MensagemTissBuilder. The builder that call returns becomes
 * the result, and the TISSMessage overload does the work.
 */
package com.melratro.saude.tissnet42.digestor.v30301;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements
		Digestor {

	public VerifyElegibilityDigestor() {
	}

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
	 * Only the builder is taken from the message, and the parameters wrapper is not read. Failures
	 * from the delegate surface as MessagesDelegateException and are propagated.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return this.getDelegate().enviaMensagemVerificaElegibilidade(
				message.getMessageTissBuilder());
	}

}
