/*
 * Forwards a batch of guides to the delegate, together with the billing period taken from the
 * parameters wrapper. A JVM system property decides whether the raw XML of the message is sent
 * along with the builder. The property is read again on every call, so changing it at runtime
 * affects the next message. The MensagemTiss overloads return null, and validaEntrada returns 0,
 * without doing any processing.
 */
package com.melratro.saude.tissnet42.digestor.v30400;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

/**
 * Digestor para recepcao da mensagem de lote de guias.
 */
public class InvoiceGroupDigestor extends MelratroMedicalDigestor implements Digestor {
	
	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss, java.lang.String)
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
	 */
	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
	 */
	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}
	
	/**
	 * Repassa a mensagem para o delegate.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters) throws MessagesDelegateException {
		String typeProcess = "";		
		// Absent property yields "1". A property that is present but empty, or set to " 1" or
		// "01", fails the exact equals check below and takes the path without XML.
		typeProcess = System.getProperty("tiss.typeprocess.invoicegroup", "1");
		// tipo "1" (padrao) envia tambem o conteudo XML da mensagem
		if(typeProcess.equals("1")){
			// With the default "1", the delegate receives the builder, the message's XML content
			// and parameters.getPeriodoFaturamento().
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(), message.getXmlContent(), parameters.getPeriodoFaturamento());
		}else{
			// Any other value, for example "2", sends null in place of the XML, while the builder
			// and the billing period are still passed.
			return this.getDelegate().enviaMensagemLoteGuias(message.getMessageTissBuilder(),null, parameters.getPeriodoFaturamento());
		}
	}


}
