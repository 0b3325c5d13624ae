/*
 * Converts the cancel-guide receipt between ReciboCancelaGuiaWS and the operator-to-provider part
 * of MensagemTISS, in both directions. The error message and the inner receipt are copied
 * independently, so the output can hold both.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {

	@Override
	protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
		return ReciboCancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		// The receipt wrapper exists in the root only when the source has one. The null checks
		// repeated below make sure the getter never returns null before a setter is called on it.
		if (sourceMsg.getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
		}

		if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getMensagemErro() != null) {
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
		}
		// Example: a source wrapper with only an inner receipt gives a root wrapper with
		// reciboCancelaGuia set and mensagemErro left null.
		if( sourceMsg.getReciboCancelaGuia() !=null && sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null) {
        	result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
        }

		return result;
	}

	@Override
	public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboCancelaGuiaWS result = commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);

		// In this direction the result always has a wrapper, left empty when the root carries no
		// receipt. The root's operadoraParaPrestador must be non-null.
		if (result.getReciboCancelaGuia() == null) {
			result.setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null) {
			result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
		}
		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null) {
			result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
		}

		return result;
	}
}
