/*
 * Converts an eligibility answer between RespostaElegibilidadeWS and the MensagemTISS root
 * message, in the operator-to-provider section. Each direction runs the inherited common
 * conversion, then copies the error message and the eligibility receipt independently.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {
	
	@Override
	protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
		return RespostaElegibilidadeWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setRespostaElegibilidade(this.tissFactory.createOperadoraPrestadorRespostaElegibilidade());
		// An error message is copied only when it has a codigoGlosa. An error with only other
		// fields set is dropped, leaving mensagemErro null in the result. The source's
		// respostaElegibilidade must be present, since it is read without a check.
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
		RespostaElegibilidadeWS result = this.commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);
		// Created only if commonServiceConvert left none, so the setters below always have a
		// target.
		if (result.getRespostaElegibilidade() == null) {
			result.setRespostaElegibilidade(new CtRespostaElegibilidade());
		}
		// Same codigoGlosa filter as in toRootMessage. The root message must carry both the
		// operator-to-provider section and its respostaElegibilidade.
		if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
			result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
		}
		if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null) {
			result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
		}
		return result;
	}

}
