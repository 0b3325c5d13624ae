/*
 * Converts a communication receipt between ReciboComunicacaoWS and the operator-to-provider block
 * of MensagemTISS. Each direction fills a CtReciboComunicacao with two independent parts. The
 * error message is kept only when it has a codigoGlosa, and the inner receipt is kept whenever it
 * is present. On the root side a missing source receipt leaves no receipt; on the service side a
 * receipt object is set regardless.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS> {

	@Override
	protected Class<? extends ReciboComunicacaoWS> getServiceClass() {
		return ReciboComunicacaoWS.class;
	}

	// Actually executes the mapping to the RootMessage

	@Override
	public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// Creation is tied to the source receipt. Each copy below repeats the null test on it, so
		// a source without a receipt never reaches the getters of a missing object.
		if (sourceMsg.getReciboComunicacao() != null) {
			result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// Three checks run left to right: receipt present, error present, error code present. An
		// error whose getCodigoGlosa() is null is not copied, so the result then has no error even
		// though the source had one.
		if ((sourceMsg.getReciboComunicacao() != null) && (sourceMsg.getReciboComunicacao().getMensagemErro() != null) && (sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)){
			result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
		}
		
		if ((sourceMsg.getReciboComunicacao() != null) && (sourceMsg.getReciboComunicacao().getReciboComunicacao() != null)) {
			result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
		}
	
		return result;
	}
	


	@Override
	public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ReciboComunicacaoWS result = commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);
		
		// A receipt already on result is kept, else an empty one is added, so the service message
		// always has a receipt, which stays empty when the root block lacks one.
		if (result.getReciboComunicacao() == null) {
			result.setReciboComunicacao(new CtReciboComunicacao());
		}
		
		// getOperadoraParaPrestador() is dereferenced without a check; only the receipt beneath it
		// is tested.
		if ((rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null) && (rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null) && (rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)) {
			result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
		}
		
		if ((rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null) && (rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null)) {
			// Error and receipt objects are shared by reference with the root message, and both
			// may be set at once.
			result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
		}
		
		return result;
	}
}
