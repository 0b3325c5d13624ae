/*
 * Passes a TISS message's builder to the delegate's solicStatusRecursoGlosa and returns the
 * builder it yields, while the MensagemTiss overloads and validaEntrada return only null or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictionResourceStatusDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null whatever pMensagem is, as does the next overload, so callers must use the
	 * TISSMessage overload to get a builder.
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
		// The parameters wrapper is ignored, and any MessagesDelegateException from the delegate
		// reaches the caller unchanged.
		return this.getDelegate().solicStatusRecursoGlosa(message.getMessageTissBuilder());
	}

}
