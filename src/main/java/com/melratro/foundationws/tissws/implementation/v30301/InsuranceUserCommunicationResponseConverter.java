/*
 * Converts between ReciboComunicacaoWS and the MensagemTISS root message through the
 * OperadoraParaPrestador branch. MensagemErro and the inner ReciboComunicacao are handled
 * separately. The error is copied only when its CodigoGlosa is set, and the inner recibo whenever
 * it is present.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS> {

	@Override
	protected Class<? extends ReciboComunicacaoWS> getServiceClass() {		
		return ReciboComunicacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The CtReciboComunicacao holder exists only when the source has a ReciboComunicacao. Each
		// copy below repeats that null test because it writes through this holder.
		if (sourceMsg.getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// The three checks run in order, each guarding the next dereference. Example: an error
		// with a null CodigoGlosa plus an inner recibo yields a holder with only the recibo.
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
		ReciboComunicacaoWS result = commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);
		
		// The returned message always carries a ReciboComunicacao, possibly empty.
		if (result.getReciboComunicacao() == null) {
			result.setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// getOperadoraParaPrestador() is used without a null test, so the root message must carry
		// that branch. Missing parts of its ReciboComunicacao are simply skipped.
		if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && 
				rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && 
				rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
			
			result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
		} 
		
		if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && 
				rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null) {
			
			result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
		}
		return result;
	}
}
