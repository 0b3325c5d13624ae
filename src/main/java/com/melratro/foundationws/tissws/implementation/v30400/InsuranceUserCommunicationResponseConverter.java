/*
 * Converts the operator's receipt for a beneficiary communication between ReciboComunicacaoWS and
 * the root MensagemTISS. The error message and the inner receipt are copied independently of each
 * other. As in the eligibility converter, an error is kept only when its getCodigoGlosa() is set.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS> {

	@Override
	protected Class<? extends ReciboComunicacaoWS> getServiceClass() {
		return ReciboComunicacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// getReciboComunicacao() on this section is dereferenced below without a null check, so it
		// is created whenever the source has a receipt.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		if (sourceMsg.getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
		}

		// For example, take a source receipt whose error has a null code and whose inner receipt
		// is set. The result gets the inner receipt and no error.
		if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getMensagemErro() != null && sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null){
			result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
		}
		
		if(sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getReciboComunicacao() != null){
			result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
		}

		return result;
	}

	@Override
	public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboComunicacaoWS result = commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);

		// The service side always gets a receipt container, left empty when the root has no
		// receipt.
		if (result.getReciboComunicacao() == null) {
			result.setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// Only the root receipt and the fields below it are null-checked; the operator-to-provider
		// section itself must be present.
		if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null){
			result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
		}
		
		if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null){
			result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
		}

		return result;
	}

}
