/*
 * Answers an eligibility check with the v20203 classes. digereMensagem passes the request as a
 * Memptr to the delegate's enviaMensagemVerificaElegibilidade call. mountReceipt turns the XML
 * reply into a WsRespostaElegibilidade holding the reply header, the parsed RespostaElegibilidade
 * when present, and the hash from the MensagemTiss loaded with the reply.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsRespostaElegibilidade;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class VerifyElegibilityDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// Each of the three catch branches prints the stack trace and rethrows the same exception,
		// so callers see the original type.
		try {
			// prepara para chamada do progress, enviando sempre memptr
			Memptr xml = xmlBytes(pMensagem);
			
			String xmlRetorno = this.getDelegate().enviaMensagemVerificaElegibilidade(xml);
			
			// calcula o hash e atualiza para sair na resposta
			return this.mountReceipt(xmlRetorno);
			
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
	
	private WsRespostaElegibilidade mountReceipt(String xmlRetorno) {
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			tissMessage.setTextoXml(xmlRetorno);
			
		} catch (Exception e) {
			// Only the cause is kept, with no message of its own, and parsing is skipped.
			throw new IllegalStateException(e);
		}
		
		// atualiza o schema no jaxb
		MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);
		WsRespostaElegibilidade recibo = new WsRespostaElegibilidade();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// With no operator section or no RespostaElegibilidade, the receipt has just the header
		// and the hash. Otherwise the parsed answer object is set as it is.
		if (msgJaxb.getOperadoraParaPrestador() != null) {
			if (msgJaxb.getOperadoraParaPrestador().getRespostaElegibilidade() != null) {
				recibo.setRespostaElegibilidade(msgJaxb.getOperadoraParaPrestador().getRespostaElegibilidade());
			}
		}
		// The hash is taken last, from the message object that holds the reply text.
		recibo.setHash(tissMessage.getHashCalculado());
		
		return recibo;
	}

	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		// ainda não ha validacoes, retornando 0 para ok
		return 0;
	}

	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return null;
	}

}
