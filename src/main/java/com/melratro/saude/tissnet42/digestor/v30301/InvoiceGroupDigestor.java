/*
 * Sends a TISSMessage to the delegate's enviaMensagemLoteGuias along with the value of
 * getPeriodoFaturamento from the parameters. A system property decides whether the raw XML content
 * accompanies the builder, and the delegate's builder is returned.
 */
package com.melratro.saude.tissnet42.digestor.v30301;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements
		Digestor {

	public InvoiceGroupDigestor() {
	}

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
			MessagesParametersWrapper parameters)
			throws MessagesDelegateException {


		// Esta validacao determina como a mensagem deve ser enviada.
		// 1 - envia o bean e o xml.
		// Outro valor - envia somente o bean.
		
		String typeProcess = "";
		// The property is read on every call, so a change made at runtime applies to the next
		// message. When it is unset, the default "1" is used and the XML is included.
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");

		// The comparison is exact and case-sensitive, so values such as " 1" or "01" take the else
		// branch. For example, -Dtiss.typeprocess.invoicegroup=2 sends null in place of the XML.
		if (typeProcess.equals("1")) {
			return this.getDelegate().enviaMensagemLoteGuias(
					message.getMessageTissBuilder(), message.getXmlContent(),
					parameters.getPeriodoFaturamento());
		} else {
			return this.getDelegate().enviaMensagemLoteGuias(
					message.getMessageTissBuilder(), null,
					parameters.getPeriodoFaturamento());
		}
	}

}
