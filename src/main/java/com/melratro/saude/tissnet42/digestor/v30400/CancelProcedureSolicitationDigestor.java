/*
 * Receives a request to cancel guides and forwards it to the delegate supplied by the parent
 * digestor. The builder the delegate returns is handed straight back to the caller. The two
 * MensagemTiss overloads return null and validaEntrada returns 0, none of them touching the
 * message. The TISSMessage overload is therefore the only path that reaches the delegate, and the
 * class holds no fields.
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
 * Digestor para recepcao da mensagem de cancelamento de guias.
 */
public class CancelProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {
	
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
		// The parameters wrapper plays no part here, because only the message builder is
		// forwarded. Any MessagesDelegateException raised by the delegate propagates unchanged to
		// whoever invoked the digestor.
		return this.getDelegate().enviaMensagemCancelaGuia(message.getMessageTissBuilder());
	}


}
