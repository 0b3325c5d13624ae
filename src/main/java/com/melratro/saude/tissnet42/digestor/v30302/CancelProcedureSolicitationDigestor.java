/*
 * Passes a TISS message to the delegate's enviaMensagemCancelaGuia and returns the resulting
 * builder, while the MensagemTiss overloads and validaEntrada give back null or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class CancelProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null for every message, like the periodoFat overload, so callers that need a result
	 * must go through the TISSMessage overload.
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
		// Neither parameters nor the XML content is consulted, and a MessagesDelegateException
		// from the delegate propagates without being caught.
		return this.getDelegate().enviaMensagemCancelaGuia(message.getMessageTissBuilder());
	}
	
}
