/*
 * Converts the operator's receipt for a beneficiary communication between ReciboComunicacaoWS and
 * the MensagemTISS root message. Each direction runs the inherited common conversion, then copies
 * the error message and the receipt independently. An error is kept only when it carries a
 * codigoGlosa.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS>{

	@Override
	protected Class<? extends ReciboComunicacaoWS> getServiceClass() {
		return ReciboComunicacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The writes below go into reciboComunicacao of this section without a null check, so one
		// is created whenever the source has a receipt.
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// With no reciboComunicacao in the source, the section is left without one, and the
		// guarded copies below do nothing.
		if (sourceMsg.getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// An error with a null codigoGlosa is dropped. For example, a source holding such an error
		// plus a receipt yields a result with only the receipt.
		if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getMensagemErro() != null && sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
			result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
		}
		if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
		}
		
		return result;
	}

	@Override
	public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboComunicacaoWS result = this.commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);
		// Created only if commonServiceConvert left none, so the result always carries a receipt
		// holder, which stays empty when the root message has nothing to copy.
		if (result.getReciboComunicacao() == null) {
			result.setReciboComunicacao(new CtReciboComunicacao());
		}
		// The root message must carry an operator-to-provider section; only its reciboComunicacao
		// is null-checked.
		if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
			result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
		}
		if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null) {
			result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
		}
		
		return result;
	}

}
