/*
 * Converts between RespostaElegibilidadeWS and the MensagemTISS root message through the
 * OperadoraParaPrestador branch. In both directions an error is copied only when it carries a
 * CodigoGlosa. ReciboElegibilidade is copied independently whenever it is present.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {

	@Override
	protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
		return RespostaElegibilidadeWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The RespostaElegibilidade holder is always created, so a source with neither part yields
		// an empty holder rather than none.
		result.getOperadoraParaPrestador().setRespostaElegibilidade(tissFactory.createOperadoraPrestadorRespostaElegibilidade());
		
		// Precondition: sourceMsg.getRespostaElegibilidade() must be non-null. A MensagemErro
		// whose CodigoGlosa is null is dropped. For example, an error with a null CodigoGlosa plus
		// a recibo yields a holder with only the recibo.
		if (sourceMsg.getRespostaElegibilidade().getMensagemErro() != null && sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
		} 
		
		if (sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
		}
		return result;
	}

	@Override
	public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		RespostaElegibilidadeWS result = commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);
		
		// The service message always carries a RespostaElegibilidade, even when nothing is copied
		// into it.
		if (result.getRespostaElegibilidade() == null) {
			result.setRespostaElegibilidade(new CtRespostaElegibilidade());
		}
		
		// Requires OperadoraParaPrestador and its RespostaElegibilidade on the root message. The
		// CodigoGlosa rule matches toRootMessage.
		if ((rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null) && 
				(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)) {
			
			result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
		} 
		
		if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null) {
			result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
		}
		return result;
	}
}
