/*
 * Handles a guide cancellation. The request goes to the delegate's enviaMensagemCancelaGuia call
 * as a Memptr. mountReceipt loads the XML reply into a new MensagemTiss, parses it with
 * toSchemaTissV20202 and returns a WsReciboCancelaGuia. The receipt holds the reply header, the
 * reply's ReciboCancelaGuia when present, and the hash read from the message object that holds the
 * reply.
 */
package com.melratro.saude.tissnet42.digestor.v20202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboCancelaGuia;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class CancelProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// Every exception is printed and rethrown unchanged; the three branches behave alike.
		try {
			Memptr xml = xmlBytes(pMensagem);
			String xmlRetorno = this.getDelegate().enviaMensagemCancelaGuia(xml);
			WsReciboCancelaGuia recibo = mountReceipt(xmlRetorno);		
			return recibo;
 		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		return null;
	}

	private WsReciboCancelaGuia mountReceipt(final String xmlRetorno) {
		final MensagemTiss tissMessage = new MensagemTiss();
		// A failure to load the reply text becomes an IllegalStateException wrapping the cause.
		// The caller's last catch then prints and rethrows it, and parsing never starts.
		try {
			tissMessage.setTextoXml(xmlRetorno);
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		final br.gov.vellavo.tissnet.ws.v20202.MensagemTISS msgJaxb = tissMessage.toSchemaTissV20202(xmlRetorno);
		final br.gov.vellavo.tissnet.ws.v20202.WsReciboCancelaGuia recibo = new br.gov.vellavo.tissnet.ws.v20202.WsReciboCancelaGuia();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// Without an operator section, or without a ReciboCancelaGuia in it, the receipt keeps
		// only the header and the hash. When present, the parsed object is set as it is, not
		// copied.
		if (msgJaxb.getOperadoraParaPrestador() != null && msgJaxb.getOperadoraParaPrestador().getReciboCancelaGuia() != null) {
			recibo.setReciboCancelaGuia(msgJaxb.getOperadoraParaPrestador().getReciboCancelaGuia());
		}

		recibo.setHash(tissMessage.getHashCalculado());

		return recibo;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return null;
	}
}
