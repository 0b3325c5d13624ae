/*
 * Passes a TISSMessage on to the delegate from the inherited getDelegate(): the builder pulled out
 * with getMessageTissBuilder() goes to enviaMensagemCancelaGuia, and whatever builder comes back
 * is returned to the caller without change.
 */
package com.melratro.saude.tissnet42.digestor.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class CancelProcedureSolicitationDigestor extends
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
	 * Any MessagesDelegateException thrown by enviaMensagemCancelaGuia is left uncaught and
	 * surfaces at the caller, so failure handling belongs to the code that dispatches messages.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return this.getDelegate().enviaMensagemCancelaGuia(
				message.getMessageTissBuilder());
	}
}
