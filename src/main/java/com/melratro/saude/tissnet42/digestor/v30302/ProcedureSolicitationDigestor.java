/*
 * Passes a TISS message's builder to the delegate's enviaMensagemSolProcedimento and returns the
 * builder it gets back, while the MensagemTiss overloads and validaEntrada return only null or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class ProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null for any message, as does the periodoFat overload, so a usable result comes only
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
		// The parameters argument is not read, and any MessagesDelegateException raised by the
		// delegate propagates as is.
		return this.getDelegate().enviaMensagemSolProcedimento(message.getMessageTissBuilder());
	}
	
	
}
