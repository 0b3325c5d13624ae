/*
 * Sends a TISS message to the delegate's criaProtocoloRecursoGlosa with both its builder and its
 * raw XML, and returns the builder that comes back, while the MensagemTiss members return null or
 * 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictResourceDigestor extends MelratroMedicalDigestor implements Digestor{

	/**
	 * Returns null for any input, like the periodoFat overload, so only the TISSMessage overload
	 * produces a result.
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
		// Unlike most overloads of this kind, this one also passes message.getXmlContent(), but
		// parameters is still not consulted.
		return this.getDelegate().criaProtocoloRecursoGlosa(message.getMessageTissBuilder(), message.getXmlContent());
	}
	
}
