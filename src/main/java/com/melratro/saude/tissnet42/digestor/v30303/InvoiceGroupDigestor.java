/*
 * Hands a TISSMessage's builder and billing period to enviaMensagemLoteGuias on the delegate from
 * the inherited getDelegate(). Whether the message's XML content goes along is set by a JVM system
 * property. Only the TISSMessage overload calls the delegate. The MensagemTiss overloads return
 * null and validaEntrada returns 0 without reading input.
 */
package com.melratro.saude.tissnet42.digestor.v30303;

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

	@SuppressWarnings("rawtypes")
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		MensagemTissBuilder msg;
		String typeProcess = "";
		// "1" (default) passes the raw XML content along; any other value sends it without
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		// The comparison is exact and case-sensitive. For example,
		// -Dtiss.typeprocess.invoicegroup=2, an empty value, or " 1" with a leading space all take
		// the else branch.
		if(typeProcess.equals("1")){
			// The billing period comes from parameters, so a null parameters object throws
			// NullPointerException in both branches.
			msg = getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		}
		else{
			msg = getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(),null, parameters.getPeriodoFaturamento());
			
		}
		return msg;
	}
}
