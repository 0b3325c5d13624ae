/*
 * Adapts the Digestor contract to the delegate: only the TISSMessage overload does real work,
 * passing the message's builder to enviaMensagemLoteAnexo and returning the builder it gets back.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class AttachGroupDigestor extends MelratroMedicalDigestor implements Digestor{

	/**
	 * Returns null for any input, as does the periodoFat overload below, and validaEntrada returns
	 * 0 whatever the message holds.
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
		// The parameters wrapper plays no part here, and any MessagesDelegateException from the
		// delegate reaches the caller unchanged.
		return this.getDelegate().enviaMensagemLoteAnexo(message.getMessageTissBuilder());
	}


}
