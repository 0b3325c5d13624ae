/*
 * Passes a TISS message's builder to the delegate's enviaMensagemSolDemonstrativoRetorno along
 * with a flag taken from the parameters, and returns the resulting builder, while the MensagemTiss
 * members return null or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class SolicitationReturnDemonstrativeDigestor  extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null for every message, like the periodoFat overload, so a result comes only from
	 * the TISSMessage overload.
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
		// Here, unlike most overloads of this kind, parameters is read: its getShowAllMovements
		// value goes to the delegate as is, while the raw XML is not sent.
		return this.getDelegate().enviaMensagemSolDemonstrativoRetorno(message.getMessageTissBuilder(),parameters.getShowAllMovements());
	}

	
}
