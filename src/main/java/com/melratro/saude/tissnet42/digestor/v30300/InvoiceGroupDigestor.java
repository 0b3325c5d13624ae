/*
 * Forwards a TISSMessage to the delegate's enviaMensagemLoteGuias together with the billing period
 * from the parameters. A JVM system property decides whether the message's raw XML is also sent,
 * and the delegate's returned builder is the result.
 */
package com.melratro.saude.tissnet42.digestor.v30300;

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

	/**
	 * The system property is read again on every call, so changing it at runtime affects the next
	 * message. Both branches pass the same builder and parameters.getPeriodoFaturamento(), and
	 * they differ only in the second argument.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		String typeProcess = "";
		// "1" (default) also passes the raw XML content to the delegate
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		// The comparison is exact and case-sensitive. For example, an unset property gives "1" and
		// sends the XML, while "0", "2" or " 1" with a space all take the else branch and pass
		// null instead.
		if (typeProcess.equals("1")) {
			return getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(),
					parameters.getPeriodoFaturamento());
		} else {
			return getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), null,
					parameters.getPeriodoFaturamento());
		}
	}

}
