package com.melratro.saude.digestor;

import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import com.melratro.saude.delegate.MessagesDelegate;
import com.progress.open4gl.Memptr;

import java.io.UnsupportedEncodingException;

/**
 * Base of the TISS digestors: gives them the delegate through which the messages reach the ERP.
 */
public abstract class MelratroMedicalDigestor {

	private MessagesDelegate delegate;

	/**
	 * The delegate is made on the first call and kept for the life of the digestor.
	 */
	protected MessagesDelegate getDelegate() {
		if (delegate == null) {
			delegate = new MessagesDelegate();
		}
		return delegate;
	}

	/**
	 * The message text as the ERP reads it: in the encoding its XML declaration names (UTF-8 when none).
	 */
	protected Memptr xmlBytes(MensagemTiss pMensagem) throws UnsupportedEncodingException {
		String encoding = pMensagem.getArquivoXml().getXmlEncoding();
		return new Memptr(pMensagem.getTextoXml().getBytes(encoding != null ? encoding : "UTF-8"));
	}
}
