/*
 * Forwards the builder of an incoming TISSMessage, together with a flag from the parameters
 * wrapper, to the delegate's enviaMensagemSolDemonstrativoRetorno and returns the
 * MensagemTissBuilder that call produces. Both MensagemTiss overloads of digereMensagem return
 * null for any input and validaEntrada returns 0.
 */
package com.melratro.saude.tissnet42.digestor.v30200;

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
		
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Among these digestors only this one passes getShowAllMovements through to the delegate;
		// the value goes unchanged, and a MessagesDelegateException reaches the caller.
		return getDelegate().enviaMensagemSolDemonstrativoRetorno(message.getMessageTissBuilder(), parameters.getShowAllMovements());
    }
	
}
