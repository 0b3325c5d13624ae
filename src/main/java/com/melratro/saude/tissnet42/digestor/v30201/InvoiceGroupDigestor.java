/*
 * Sends a TISSMessage's builder and the billing period from the parameters wrapper to the
 * delegate's enviaMensagemLoteGuias, returning the builder it produces. A system property, checked
 * on each call, decides whether the message's raw XML goes along as well.
 */
package com.melratro.saude.tissnet42.digestor.v30201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor{

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat)
			throws Exception {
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
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message,
			MessagesParametersWrapper parameters) throws MessagesDelegateException {
		String typeProcess = "";
		// The property is read again for every message, so changing it at runtime affects the next
		// call. If it is unset, "1" applies, and because a default is given the result is never
		// null, so equals below cannot throw.
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		
		
		// process type "1" also passes the raw XML content to the delegate
		if (typeProcess.equals("1")){
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		}else{
			// Every value other than exactly "1", including "01" or "1 " with a trailing space,
			// lands here and sends null in place of the XML content; the billing period is still
			// passed.
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), null, parameters.getPeriodoFaturamento());			
		}
		
		
	}

}
