package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsRespostaElegibilidade;

/**
 * Maps the eligibility answer between its web-service wrapper and the root TISS message. The respostaElegibilidade element is moved across whole in both directions.
 */
public class ElegibilityResponseConverter extends VersionedMessageConverter<WsRespostaElegibilidade> {

	@Override
	protected Class<? extends WsRespostaElegibilidade> getServiceClass() {
		return WsRespostaElegibilidade.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsRespostaElegibilidade sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setRespostaElegibilidade(sourceMsg.getRespostaElegibilidade());

		return result;
	}

	@Override
	public WsRespostaElegibilidade toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsRespostaElegibilidade result = commonServiceConvert(new WsRespostaElegibilidade(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setRespostaElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade());
		return result;
	}
}
