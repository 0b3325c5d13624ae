/*
 * Forwards a TISSMessage to the delegate from the inherited getDelegate(), calling
 * enviaMensagemSolDemonstrativoRetorno with the message's builder plus the show-all-movements
 * setting read from the parameters wrapper, and returns the builder the delegate produces.
 */
package com.melratro.saude.tissnet42.digestor.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class SolicitationReturnDemonstrativeDigestor extends
		MelratroMedicalDigestor implements Digestor {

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
	 * The flag comes from parameters.getShowAllMovements() at call time, so the same message can
	 * be digested differently depending on the wrapper supplied; delegate exceptions are not
	 * caught.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return this.getDelegate().enviaMensagemSolDemonstrativoRetorno(
				message.getMessageTissBuilder(), parameters.getShowAllMovements());
	}

}
