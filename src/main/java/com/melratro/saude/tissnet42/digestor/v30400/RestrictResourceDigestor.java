/*
 * Receives a gloss-appeal message and asks the delegate to create its protocol, returning the
 * builder the delegate produces. Unlike most sibling digestors, it always passes the message's raw
 * XML along with the builder, with no property switch. The MensagemTiss overloads return null and
 * validaEntrada returns 0 without looking at the message. The class holds no fields.
 */
package com.melratro.saude.tissnet42.digestor.v30400;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Digestor para recepcao da mensagem de Protocolo de Recurso de Glosa.
 */
public class RestrictResourceDigestor extends MelratroMedicalDigestor implements Digestor {
	
	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss, java.lang.String)
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
	 */
	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	/**
	 * Repassa a mensagem para o delegate.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Both the builder and getXmlContent() are sent on every call, and the parameters wrapper
		// is unused. A MessagesDelegateException from the delegate propagates to the caller
		// uncaught.
		return this.getDelegate().criaProtocoloRecursoGlosa(message.getMessageTissBuilder(), message.getXmlContent());
	}


}
