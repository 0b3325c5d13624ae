/*
 * Converts the operator's cancellation receipt between ReciboCancelaGuiaWS and the MensagemTISS
 * root message. Each direction runs the inherited common conversion, then copies the error message
 * and the receipt in separate if blocks. Unlike the attachment-receipt converter, both come across
 * when both are set.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30202.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {

	@Override
	protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
		return ReciboCancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The writes below go into reciboCancelaGuia of this section, which is created here
		// whenever there is an error or a receipt to copy.
		result.setOperadoraParaPrestador(this.tissFactory.createMensagemTISS().getOperadoraParaPrestador());
		// A fresh section with an empty CtReciboCancelaGuia replaces the one set above, but only
		// when there is something to copy. For example, a source whose reciboCancelaGuia holds
		// just an error gets a new section whose receipt carries that error and a null receipt
		// value.
		if (sourceMsg.getReciboCancelaGuia() != null && (sourceMsg.getReciboCancelaGuia().getMensagemErro() != null || sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null)) {
			result.setOperadoraParaPrestador(new OperadoraPrestador());
			result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getMensagemErro() != null) {
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
		}
		if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
		}
		return result;
	}

	@Override
	public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboCancelaGuiaWS result = this.commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);
		// The holder is created when commonServiceConvert left none. The result therefore always
		// has one, even if the root message carries neither an error nor a receipt.
		if (result.getReciboCancelaGuia() == null) {
			result.setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		// The root message must carry an operator-to-provider section. Its reciboCancelaGuia may
		// be absent, which leaves the result's holder empty.
		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null) {
			result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
		}
		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null) {
			result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
		}
		return result;
	}

}
