/*
 * Passes a TISS message's builder to the delegate's enviaMensagemComunicacaoBeneficiario and
 * returns what comes back, while the MensagemTiss-based members required by Digestor return null
 * or 0.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InsuranceUserCommunicationDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Returns null for any input, as does the next overload, so only the TISSMessage overload
	 * produces a builder.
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

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		///Do nothing
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage pMensagem, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Here pMensagem is a TISSMessage rather than the MensagemTiss of the other overloads, and
		// only its builder is forwarded while parameters is ignored.
		return this.getDelegate().enviaMensagemComunicacaoBeneficiario(pMensagem.getMessageTissBuilder());
	}

}
