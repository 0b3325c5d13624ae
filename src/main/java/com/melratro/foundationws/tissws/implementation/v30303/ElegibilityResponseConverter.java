/*
 * Converts the eligibility answer between RespostaElegibilidadeWS and the operator-to-provider
 * part of MensagemTISS, in both directions. Each direction always builds a respostaElegibilidade
 * node, then fills the error message and the receipt independently.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {

	@Override
	protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
		return RespostaElegibilidadeWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setRespostaElegibilidade(this.tissFactory.createOperadoraPrestadorRespostaElegibilidade());

		// An error message is copied only when its codigoGlosa is set. An error with a null
		// codigoGlosa is dropped, which leaves the node empty unless a receipt is present. The
		// source's respostaElegibilidade must be non-null.
		if (sourceMsg.getRespostaElegibilidade().getMensagemErro() != null && sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
		}
		if(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null) {
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
		}

		return result;
	}

	@Override
	public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		RespostaElegibilidadeWS result = commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);
		
		// The node is created only if the common step left it null, so getRespostaElegibilidade()
		// is non-null on return.
		if(result.getRespostaElegibilidade() == null) {
			result.setRespostaElegibilidade(new CtRespostaElegibilidade());
		}
		// This applies the same codigoGlosa filter as toRootMessage. The root's
		// operadoraParaPrestador and its respostaElegibilidade must both be non-null.
		if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
			result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
		}
		if(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null) {
			result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
		}
		return result;
	}

}
