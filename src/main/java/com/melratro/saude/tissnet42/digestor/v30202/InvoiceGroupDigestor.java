/*
 * Sends a TISSMessage's builder to the delegate's enviaMensagemLoteGuias call, together with the
 * billing period from the parameters wrapper. A system property decides whether the raw XML
 * content goes along. The two MensagemTiss overloads and validaEntrada return null or 0 without
 * reading their input.
 */
package com.melratro.saude.tissnet42.digestor.v30202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		return null;
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		return null;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		String typeProcess = "";
		
		// The property is read on every call, so a change takes effect for the next message. When
		// it is unset the value defaults to "1", so typeProcess is never null here.
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		
		// This is an exact, case-sensitive match: "1" sends the XML content, while any other
		// value, such as "2" or " 1", takes the else branch.
		if (typeProcess.equals("1")){
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		} else {
			// null is passed in place of the XML content, and the builder and billing period are
			// sent as in the first branch.
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), null, parameters.getPeriodoFaturamento());
		}

	}

}
