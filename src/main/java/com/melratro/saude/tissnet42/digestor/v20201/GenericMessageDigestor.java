/*
 * Sends any supported V20201 request to the matching delegate call and returns the reply as XML
 * text with a hash epilogue, instead of a typed receipt. getMessageType picks a type code from
 * whichever prestadorParaOperadora element is present. callMessageDelegateForMessage maps that
 * code to one delegate method, and calculateHash reloads the reply and writes the hash into its
 * epilogue. The other overloads return null, and validaEntrada accepts every message.
 */
package com.melratro.saude.tissnet42.digestor.v20201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class GenericMessageDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		try {
			// The type must be found before the delegate call. A message matching no known element
			// gives NONE, which makes callMessageDelegateForMessage throw.
			int messageType = this.getMessageType(pMensagem);
			String xmlRetorno = callMessageDelegateForMessage(pMensagem, messageType);
			String xmlHashed = calculateHash(xmlRetorno);
			
			return xmlHashed;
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

	/**
	 * These codes are private and only link getMessageType to the switch below, so only their
	 * being distinct matters here. NONE (0) has no case and falls to the default.
	 */
	private final static int NONE = 0;
	private final static int INVOICE_GROUP = 1;
	private final static int SOLICITATION_RETURN_DEMONSTRATIVE = 2;
	private final static int SOLICITATION_STATUS_PROTOCOL = 3;
	private final static int SOLICITATION_DIGESTOR = 4;
	private final static int CANCEL_PROCEDURE_SOLICITATION = 13;
	private final static int VERIFY_ELEGIBILITY = 14;
	private final static int AUTHORIZATION_STATUS = 17;

	/**
	 * The message is serialized to a Memptr before the switch, so even an invalid type code is
	 * serialized first. Example: code 1 (INVOICE_GROUP) calls enviaMensagemLoteGuias, while code 0
	 * throws the generic Exception.
	 */
	public String callMessageDelegateForMessage(MensagemTiss pMensagem, int messageType) throws Exception {

		String xmlRetorno = null;

		Memptr xml = xmlBytes(pMensagem);

		switch (messageType) {
			case INVOICE_GROUP:
				xmlRetorno = this.getDelegate().enviaMensagemLoteGuias(xml);
				break;

			case SOLICITATION_RETURN_DEMONSTRATIVE:
				xmlRetorno = this.getDelegate().enviaMensagemSolDemonstrativoRetorno(xml);
				break;

			case SOLICITATION_STATUS_PROTOCOL:
				xmlRetorno = this.getDelegate().enviaMensagemSolStatusProtocolo(xml);
				break;

			case SOLICITATION_DIGESTOR:
				xmlRetorno = this.getDelegate().enviaMensagemSolProcedimento(xml);
				break;

			case CANCEL_PROCEDURE_SOLICITATION:
				xmlRetorno = this.getDelegate().enviaMensagemCancelaGuia(xml);
				break;

			case VERIFY_ELEGIBILITY:
				xmlRetorno = this.getDelegate().enviaMensagemVerificaElegibilidade(xml);
				break;

			case AUTHORIZATION_STATUS:
				xmlRetorno = this.getDelegate().enviaMensagemSolStatusAutorizacao(xml);
				break;
			
			default : throw new Exception("Mensagem Tiss com tipo inválido.");
		}

		return xmlRetorno;
	}

	
	/**
	 * The message must contain a prestadorParaOperadora block, because every branch reads it
	 * without a null check.
	 */
	private int getMessageType(MensagemTiss message) {
		
		MensagemTISS tissMessage = message.toObjetoEsquemaTISSV20201();
		// Checks run in a fixed order and the first non-null element wins. Example: a message
		// holding both cancelaGuia and loteGuias returns CANCEL_PROCEDURE_SOLICITATION (13).
		if (tissMessage.getPrestadorParaOperadora().getCancelaGuia() != null) {
			return CANCEL_PROCEDURE_SOLICITATION;
		} else if (tissMessage.getPrestadorParaOperadora().getLoteGuias() != null) {
		  	return INVOICE_GROUP;
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null) {
		  	return SOLICITATION_RETURN_DEMONSTRATIVE;
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento() != null) {
		  	return SOLICITATION_DIGESTOR;
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null) {
			return SOLICITATION_STATUS_PROTOCOL;
		} else if (tissMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null) {
			return AUTHORIZATION_STATUS;
		} else if (tissMessage.getPrestadorParaOperadora().getVerificaElegibilidade() != null) {
			return VERIFY_ELEGIBILITY;
		}
		return (NONE);
	}

	
	/**
	 * Returns the reply re-serialized from its parsed form, with a new epilogue that holds the
	 * hash computed for the loaded reply.
	 */
	private String calculateHash(String xmlRetorno) throws Exception {
		final MensagemTiss tissMessage = new MensagemTiss();
		try {
			tissMessage.setTextoXml(xmlRetorno);
		} catch (final Exception e) {
			// Unlike the typed digestors, a load failure is rethrown unchanged instead of being
			// wrapped.
			throw e;
		}
		final br.gov.vellavo.tissnet.ws.v20201.MensagemTISS msgJaxb = tissMessage.toObjetoEsquemaTISSV20201();
		
	    MensagemTISS.Epilogo epilogo = new MensagemTISS.Epilogo();
	    // The hash is read before setDocumentoMensagem replaces the document, so it comes from the
	    // message as loaded from xmlRetorno.
	    epilogo.setHash(tissMessage.getHashCalculado());
		
	    msgJaxb.setEpilogo(epilogo);
	    // The modified object is stored back into the message, so getTextoXml below includes the
	    // new epilogue.
	    tissMessage.setDocumentoMensagem(msgJaxb);
	    
		return tissMessage.getTextoXml();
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
