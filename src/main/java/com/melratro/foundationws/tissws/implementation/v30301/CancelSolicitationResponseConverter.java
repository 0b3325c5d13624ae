/*
 * Converts between ReciboCancelaGuiaWS and the MensagemTISS root message, carrying the reply to a
 * cancellation in the OperadoraParaPrestador branch. MensagemErro and the inner ReciboCancelaGuia
 * are tested independently in both directions, so both are copied when both are set.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {
	
	@Override
	protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
		return ReciboCancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The CtReciboCancelaGuia holder is created only when the source has one. The two copies
		// below repeat that null test because they write through this holder.
		if (sourceMsg.getReciboCancelaGuia() != null) {
			result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		
		// Example: a source recibo with an error and no inner recibo gives a holder carrying only
		// the error.
		if ((sourceMsg.getReciboCancelaGuia() != null) && (sourceMsg.getReciboCancelaGuia().getMensagemErro() != null)) {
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
		
		// The service message always returns a ReciboCancelaGuia, left empty when the root has
		// nothing to copy.
		if (result.getReciboCancelaGuia() == null) {
			result.setReciboCancelaGuia(new CtReciboCancelaGuia());
		}
		
		// getOperadoraParaPrestador() is dereferenced without a check, so the root message must
		// carry that branch. A missing ReciboCancelaGuia there only skips the copies.
		if ((rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null) && 
				(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null)) {
			
			result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
		} 
		
		if ((rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null) && 
				(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null)) {
			
			result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
		}
		
		return result;
	}
}
