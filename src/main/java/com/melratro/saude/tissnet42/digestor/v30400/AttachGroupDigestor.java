/*
 * Takes an attachment-batch message and passes it to the delegate returned by the inherited
 * getDelegate(). Whatever builder the delegate produces is returned unchanged. Only the
 * TISSMessage overload does any work: the two MensagemTiss overloads return null, and
 * validaEntrada returns 0, without reading their argument. The class declares no fields of its
 * own.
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
 * Digestor para recepcao da mensagem de Lote de Anexos.
 */
public class AttachGroupDigestor extends MelratroMedicalDigestor implements Digestor {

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
		// Only the message's builder goes to the delegate, and the parameters wrapper is not read.
		// A MessagesDelegateException from the delegate reaches the caller, since nothing here
		// catches it, and a null message fails with a NullPointerException before the delegate is
		// called.
		return this.getDelegate().enviaMensagemLoteAnexo(message.getMessageTissBuilder());
	}

}
