/*
 * Converts the communication receipt between ReciboComunicacaoWS and the operator-to-provider part
 * of MensagemTISS, in both directions. The error message and the inner receipt are copied
 * independently. In each direction an error is kept only when its codigoGlosa is set.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS> {

	@Override
	protected Class<? extends ReciboComunicacaoWS> getServiceClass() {
		return ReciboComunicacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// The wrapper exists in the root only when the source has a receipt. The guards below
		// repeat that check, so the getter never yields null before a setter.
		if (sourceMsg.getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
		}

		// Example: a source error whose codigoGlosa is null, plus a non-null inner receipt, gives
		// a root wrapper with only reciboComunicacao set.
		if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getMensagemErro() != null && sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
			result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
		}
		if(sourceMsg.getReciboComunicacao() !=null && sourceMsg.getReciboComunicacao().getReciboComunicacao() != null) {
        	result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
        }
		return result;
	}

	@Override
	public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboComunicacaoWS result = commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);
		
		// The result always gets a wrapper, left empty when the root has none to copy.
		if(result.getReciboComunicacao() == null) {
			result.setReciboComunicacao(new CtReciboComunicacao());
		}
		// This applies the same codigoGlosa filter as toRootMessage. The root's
		// operadoraParaPrestador must be non-null.
		if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
			result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
		}
		if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null) {
			result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
		}
		return result;
	}

}
