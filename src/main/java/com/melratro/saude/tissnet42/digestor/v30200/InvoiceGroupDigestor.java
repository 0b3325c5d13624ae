/*
 * Forwards the builder of an incoming TISSMessage, the getPeriodoFaturamento value from the
 * parameters wrapper and, depending on a JVM system property, the message's raw XML to the
 * delegate's enviaMensagemLoteGuias. Both MensagemTiss overloads of digereMensagem return null and
 * validaEntrada returns 0 for any input.
 */
package com.melratro.saude.tissnet42.digestor.v30200;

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
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		// Type "1" (default) passes the raw XML content along with the batch
		String typeProcess = "";
		// The property is read on every call, so a value set with System.setProperty applies to
		// the next message without a restart; when it is unset the default 1 is used.
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		// The match is exact and case-sensitive: a value of 2, or 1 with surrounding spaces, takes
		// the else branch, which passes null in place of the XML content.
		if (typeProcess.equals("1")) {
			return getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		}else {
			return getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), null, parameters.getPeriodoFaturamento());
		}
    }
	
}
