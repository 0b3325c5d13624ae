/*
 * Answers a protocol status request with the v20203 classes. The request goes as a Memptr to the
 * delegate's enviaMensagemSolStatusProtocolo call. mountReceipt loads the XML reply into a new
 * MensagemTiss, parses it and builds a WsSituacaoProtocolo. The receipt takes the reply header,
 * the parsed SituacaoProtocolo when the operator section has one, and the hash from the message
 * object that holds the reply.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsSituacaoProtocolo;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class ProtocolStatusDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// Each catch prints and rethrows the original exception, so the branches differ only in
		// the type they match.
		try {
			// prepara para chamada do progress, enviando sempre memptr
			Memptr xml = xmlBytes(pMensagem);
			
			String xmlRetorno = this.getDelegate().enviaMensagemSolStatusProtocolo(xml);
			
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

	private WsSituacaoProtocolo mountReceipt(String xmlRetorno) {
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			tissMessage.setTextoXml(xmlRetorno);
			
		} catch (Exception e) {
			// Once loading fails, parsing is not attempted, and the original failure stays
			// attached as the cause.
			throw new IllegalStateException("Resposta de status de protocolo invalida", e);
		}
		
		// atualiza o schema no jaxb
		MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);
		WsSituacaoProtocolo recibo = new WsSituacaoProtocolo();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// Both levels are checked separately; if either is missing, the receipt carries only the
		// header and the hash. The SituacaoProtocolo is set as parsed, not copied.
		if (msgJaxb.getOperadoraParaPrestador() != null) {
			if (msgJaxb.getOperadoraParaPrestador().getSituacaoProtocolo() != null) {
				recibo.setSituacaoProtocolo(msgJaxb.getOperadoraParaPrestador().getSituacaoProtocolo());
			}
		}
		// The hash is read after the body is filled, from the object that holds the reply text.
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
