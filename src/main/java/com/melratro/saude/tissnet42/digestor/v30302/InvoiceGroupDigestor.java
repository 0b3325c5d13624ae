/*
 * Passes a TISS message to the delegate's enviaMensagemLoteGuias together with the billing period
 * from the parameters, and decides on each call whether the raw XML goes along with it.
 */
package com.melratro.saude.tissnet42.digestor.v30302;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor {

	/**
	 * Both MensagemTiss overloads return null and validaEntrada returns 0, whatever the input.
	 */
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		///Do nothing
		return null;
	}

	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		///Do nothing
		return null;
	}
	
	public int validaEntrada(MensagemTiss pMensagem) {
		///Do nothing
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		String typeProcess="";
		// The property is read on every call, so a change takes effect from the next message, and
		// when it is unset the value defaults to "1".
		typeProcess =  System.getProperty("tiss.typeprocess.invoicegroup","1");
		// Exact string match: "1" sends message.getXmlContent(), while any other value, such as
		// "2", " 1" or "01", falls through and sends null in its place.
		if(typeProcess.equals("1")){
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		}
		return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(),null, parameters.getPeriodoFaturamento());
	}
	
}
