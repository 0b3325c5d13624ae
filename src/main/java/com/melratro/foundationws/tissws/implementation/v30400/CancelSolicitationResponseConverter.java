/*
 * Converts the operator's guide-cancellation receipt between ReciboCancelaGuiaWS and the root
 * MensagemTISS. The error message and the inner receipt are copied independently of each other.
 * When both are set in the source, both appear in the result.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {

	@Override
	protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
		return ReciboCancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The receipt container is created only when the source has one. The two guarded copies
		// below rely on this: each rechecks the source receipt before writing into the created
		// container.
		if (sourceMsg.getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
		}

		if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getMensagemErro() != null){
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
		}

		if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
		}

		return result;
	}

	@Override
	public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboCancelaGuiaWS result = commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);

		// The service message always gets a receipt container, left empty when the root has none.
		if (result.getReciboCancelaGuia() == null) {
			result.setReciboCancelaGuia(new CtReciboCancelaGuia());
		}

		// Requires the root's operator-to-provider section to be non-null; only the nested receipt
		// is null-checked.
		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null) {
			result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
		}

		if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null) {
			result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
		}

		return result;
	}

}
