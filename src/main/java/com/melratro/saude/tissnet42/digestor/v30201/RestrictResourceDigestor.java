/*
 * Passes a TISSMessage to the delegate from the inherited getDelegate(), calling
 * criaProtocoloRecursoGlosa with both the message's builder and its raw XML content, and returns
 * the builder that call produces.
 */
package com.melratro.saude.tissnet42.digestor.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictResourceDigestor extends MelratroMedicalDigestor implements
		Digestor {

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
	 * Unlike most digestors in this package, this one hands the delegate the raw XML from
	 * getXmlContent() alongside the builder; a MessagesDelegateException from the delegate is not
	 * caught and reaches the caller.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters) throws MessagesDelegateException {
		return this.getDelegate().criaProtocoloRecursoGlosa(
				message.getMessageTissBuilder(), message.getXmlContent());
	}
}
