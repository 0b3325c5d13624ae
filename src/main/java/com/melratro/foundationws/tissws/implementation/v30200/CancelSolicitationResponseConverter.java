/*
 * Converts a cancellation receipt between ReciboCancelaGuiaWS and the operator-to-provider block
 * of MensagemTISS. Each direction copies two parts, the error message and the inner receipt,
 * separately and only when present. Unlike the batch converters, this one can copy both parts
 * together. The directions differ when the receipt is missing: the root side then has none, while
 * the service side gets a receipt object regardless.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {

	@Override
	protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
		return ReciboCancelaGuiaWS.class;
	}

	// Actually executes the mapping to the RootMessage

	@Override
	public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The receipt is created only when the source has one. Each copy below repeats this null
		// test, so with no source receipt both copies are skipped rather than dereferencing it.
		if (sourceMsg.getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		
		if ((sourceMsg.getReciboCancelaGuia() != null) && (sourceMsg.getReciboCancelaGuia().getMensagemErro() != null)) {
			// The error message object is shared by reference, not copied.
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
		}
		
		if ((sourceMsg.getReciboCancelaGuia() != null) && (sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null)) {
			result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
		}
	
		return result;
	}

	@Override
	public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboCancelaGuiaWS result = commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);
		
		// A receipt already set on result is kept and filled; otherwise a new empty one is made,
		// so the service message carries a receipt even when the root message has none.
		if (result.getReciboCancelaGuia() == null)
		{
			result.setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		
		// getOperadoraParaPrestador() is dereferenced without a check, so the root message must
		// have that block; a missing receipt inside it only causes both copies to be skipped.
		if ((rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null) && (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null)) {
			result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
		}
			
		if ((rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null) && (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null)) {
			// When both an error and a receipt are present, both are set; neither excludes the
			// other.
			result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
		}
		
		return result;
	}
}
