/*
 * Forwards the builder of an incoming TISSMessage to the delegate's enviaMensagemSolProcedimento
 * and returns the MensagemTissBuilder that call produces. Both MensagemTiss overloads of
 * digereMensagem return null and validaEntrada returns 0, so only the TISSMessage overload yields
 * a result.
 */
package com.melratro.saude.tissnet42.digestor.v30200;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class ProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {
	
	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// Each call writes the class name to standard output before returning null.
		System.out.println("ProcedureSolicitationDigestor");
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
		
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// The parameters wrapper is not read here.
		return getDelegate().enviaMensagemSolProcedimento(message.getMessageTissBuilder());
    }
	
}
