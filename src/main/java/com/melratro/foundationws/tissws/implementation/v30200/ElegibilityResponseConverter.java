/*
 * Converts an eligibility answer between RespostaElegibilidadeWS and the operator-to-provider
 * block of MensagemTISS. Each direction ensures an answer container exists. It then copies the
 * error message only when that message carries a codigoGlosa, and copies the eligibility receipt
 * whenever one is present. The two parts are copied independently, so an answer can hold both, one
 * or neither.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {

	@Override
	protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
		return RespostaElegibilidadeWS.class;
	}

	// Actually executes the mapping to the RootMessage

	@Override
	public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The answer container is created even when the source answer is empty, so the root
		// message always holds one.
		result.getOperadoraParaPrestador().setRespostaElegibilidade(tissFactory.createOperadoraPrestadorRespostaElegibilidade());
		
		// An error object that is present but whose getCodigoGlosa() is null is not copied, so the
		// root message then shows no error at all. getRespostaElegibilidade() is read unchecked,
		// so a source without it throws NullPointerException.
		if ((sourceMsg.getRespostaElegibilidade().getMensagemErro() != null)  && (sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
		}
		
		if ((sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null)) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
		}
	
		return result;
	}

	@Override
	public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		RespostaElegibilidadeWS result = commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);
		
		// An answer already set on result is kept; otherwise an empty CtRespostaElegibilidade is
		// created, so the service message always carries one.
		if (result.getRespostaElegibilidade() == null) {
			result.setRespostaElegibilidade(new CtRespostaElegibilidade());
		}
		
		// Same codigoGlosa rule as in toRootMessage. getOperadoraParaPrestador() and
		// getRespostaElegibilidade() are dereferenced unchecked; a root message built by
		// toRootMessage has both.
		if ((rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null) && (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)) {
			result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
		}
		
		if ((rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null)) {
			// The receipt object is shared by reference between the two messages.
			result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
		}
		
		return result;
	}
}
