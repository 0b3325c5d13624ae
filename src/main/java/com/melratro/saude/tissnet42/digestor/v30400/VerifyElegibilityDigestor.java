/*
 * Sends an eligibility-check message to the delegate supplied by the parent digestor and returns
 * the delegate's builder unchanged. The MensagemTiss-based Digestor methods return null, or 0 from
 * validaEntrada, and do no processing of their argument. Only the TISSMessage overload leads to
 * the delegate. No fields are declared here, so calls do not depend on one another.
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
 * Digestor para recepcao da mensagem de Verificacao de Elegibilidade.
 */
public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements Digestor {
	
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
		// Hands over just the builder taken from the message, and the parameters wrapper is not
		// read. A MessagesDelegateException thrown by the delegate propagates unchanged to the
		// caller.
		return this.getDelegate().enviaMensagemVerificaElegibilidade(message.getMessageTissBuilder());
	}


}
