/*
 * Converts an eligibility answer between RespostaElegibilidadeWS and the root MensagemTISS. Both
 * directions create the answer container first. They then copy the error message and the
 * eligibility receipt into it independently of each other.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30400.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {

	@Override
	protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
		return RespostaElegibilidadeWS.class;
	}
	
	/**
	 * Expects sourceMsg.getRespostaElegibilidade() to be non-null, because it is read without
	 * checks.
	 */
	@Override
	public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// Uses constructors here rather than tissFactory. The answer container is attached even
		// when nothing is copied into it.
		OperadoraPrestador operadoraParaPrestador = new OperadoraPrestador();
		operadoraParaPrestador.setRespostaElegibilidade(new OperadoraPrestador.RespostaElegibilidade());
		result.setOperadoraParaPrestador(operadoraParaPrestador);

		// An error is carried over only when it has a getCodigoGlosa() value. An error whose code
		// is null is dropped, leaving just the receipt if there is one.
		if (sourceMsg.getRespostaElegibilidade().getMensagemErro() != null && sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null){
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
		}
		
		if(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null){
			result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
		}

		return result;
	}
	
	@Override
	public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		RespostaElegibilidadeWS result = commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);

		if (result.getRespostaElegibilidade() == null) {
			result.setRespostaElegibilidade(new CtRespostaElegibilidade());
		}
		
		// Same rule as toRootMessage: the error needs a non-null getCodigoGlosa(). The root's
		// operator-to-provider section and its answer must both be present, since they are read
		// without checks.
		if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null){
			result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
		}
		
		if(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null){
			result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
		}
		
		return result;
		
	}

}
