/*
 * Passes a TISSMessage's builder plus the showAllMovements setting from the parameters wrapper to
 * enviaMensagemSolDemonstrativoRetorno on the delegate from the inherited getDelegate(). The
 * delegate's builder is returned. Only the TISSMessage overload calls the delegate. The
 * MensagemTiss overloads return null and validaEntrada returns 0.
 */
package com.melratro.saude.tissnet42.digestor.v30303;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class SolicitationReturnDemonstrativeDigestor extends MelratroMedicalDigestor implements Digestor {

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
		// Both message and parameters are dereferenced, so either being null throws
		// NullPointerException, and a MessagesDelegateException from the delegate reaches the
		// caller as is.
		MensagemTissBuilder msg = getDelegate().enviaMensagemSolDemonstrativoRetorno(message.getMessageTissBuilder(), parameters.getShowAllMovements());
		return msg;
	}
	
}
