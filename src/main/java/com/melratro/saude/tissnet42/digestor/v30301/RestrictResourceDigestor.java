/*
 * Hands a TISSMessage to the delegate's criaProtocoloRecursoGlosa, supplying both its
 * MensagemTissBuilder and its raw XML content. The delegate's builder is returned, and the
 * TISSMessage overload does the work.
 */
package com.melratro.saude.tissnet42.digestor.v30301;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class RestrictResourceDigestor extends MelratroMedicalDigestor implements
		Digestor {

	public RestrictResourceDigestor() {
	}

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
	 * Unlike most sibling digestors, this one always passes getXmlContent alongside the builder
	 * and is not switched by any property. The parameters wrapper is not consulted, and delegate
	 * exceptions propagate.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return this.getDelegate().criaProtocoloRecursoGlosa(
				message.getMessageTissBuilder(), message.getXmlContent());
	}

}
