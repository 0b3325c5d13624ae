/*
 * Passes a TISSMessage's builder together with its raw XML content to criaProtocoloRecursoGlosa on
 * the delegate from the inherited getDelegate(), and returns the resulting builder. Only the
 * TISSMessage overload calls the delegate. The MensagemTiss overloads return null and
 * validaEntrada returns 0 regardless of input.
 */
package com.melratro.saude.tissnet42.digestor.v30303;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictResourceDigestor extends MelratroMedicalDigestor implements Digestor {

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
		// Both builder and XML are read from the same message, so a null message throws
		// NullPointerException before the delegate runs.
		MensagemTissBuilder msg = getDelegate().criaProtocoloRecursoGlosa(message.getMessageTissBuilder(), message.getXmlContent());
		return msg;
	}
	
}
