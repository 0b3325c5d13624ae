/*
 * Routes the builder inside a TISSMessage to enviaMensagemSolStatusProtocolo on the delegate from
 * the inherited getDelegate(), and returns the delegate's builder. Only the TISSMessage overload
 * calls the delegate. The MensagemTiss overloads give null and validaEntrada gives 0, without
 * examining input.
 */
package com.melratro.saude.tissnet42.digestor.v30303;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class ProtocolStatusDigestor extends MelratroMedicalDigestor implements Digestor {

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

	/**
	 * The raw local needs this suppression. The delegate's MessagesDelegateException is not
	 * caught, and the parameters wrapper is not read.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		MensagemTissBuilder msg = getDelegate().enviaMensagemSolStatusProtocolo(message.getMessageTissBuilder());
		return msg;
	}	
}
