/*
 * Answers a request for return statements with the v20203 classes. The request goes as a Memptr to
 * the delegate's enviaMensagemSolDemonstrativoRetorno call, and mountReceipt parses the XML reply
 * into a WsDemonstrativoRetorno. Here the parsed content is not set whole: the
 * DemonstrativoAnaliseConta and DemonstrativoPagamento lists are moved into a new
 * DemonstrativoRetorno. The hash is read from the MensagemTiss that received the reply text.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsDemonstrativoRetorno;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class SolicitationReturnDemonstrativeDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// All branches print and rethrow. A rejected reply surfaces as the
		// IllegalArgumentException from mountReceipt, not the IllegalStateException that the
		// sibling digestors throw.
		try {
			// prepara para chamada do progress, enviando sempre memptr
			Memptr xml = xmlBytes(pMensagem);
			
			String xmlRetorno = this.getDelegate().enviaMensagemSolDemonstrativoRetorno(xml);
			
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

	private WsDemonstrativoRetorno mountReceipt(String xmlRetorno) {
		MensagemTiss tissMessage = new MensagemTiss();
		
		try {
			tissMessage.setTextoXml(xmlRetorno);
			
		} catch (Exception e) {
			// The original failure is kept as the cause, and parsing is not reached.
			throw new IllegalArgumentException("Reply text rejected by the message object", e);
		}
		
		// atualiza o schema no jaxb
		MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);
		WsDemonstrativoRetorno recibo = new WsDemonstrativoRetorno();
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// If the operator section or its DemonstrativosRetorno is missing, no DemonstrativoRetorno
		// is set, and the receipt holds only the header and the hash.
		if (msgJaxb.getOperadoraParaPrestador() != null) {
			if (msgJaxb.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
				WsDemonstrativoRetorno.DemonstrativoRetorno ret = new WsDemonstrativoRetorno.DemonstrativoRetorno();
				// Each of the two lists is appended separately and keeps its element order. A
				// null source list is skipped, leaving that list empty in the receipt.
				if (msgJaxb.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta() != null) {
					// addAll copies element references, so the receipt's lists hold the same
					// statement objects as the parsed reply.
					ret.getDemonstrativoAnaliseConta().addAll(msgJaxb.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta());
				}
				if (msgJaxb.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento() != null) {
					ret.getDemonstrativoPagamento().addAll(msgJaxb.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento());
				}
				// The container is attached only after both lists have been filled.
				recibo.setDemonstrativoRetorno(ret);
			}
		}
		// The hash is read last, from the message object loaded with the reply.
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
