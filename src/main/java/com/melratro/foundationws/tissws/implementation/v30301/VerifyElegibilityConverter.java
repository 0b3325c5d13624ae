/*
 * Converts an eligibility request between its service wrapper, PedidoElegibilidadeWS, and the root
 * MensagemTISS. toRootMessage and toServiceMessage mirror each other: the common fields go through
 * the shared conversions, and only the request itself is moved by hand.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {

	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg,
			String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// The prestador-to-operadora section is created first because a new MensagemTISS has none,
		// and the getter on the next line would otherwise return null.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());
		return result;
	}

	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {
		PedidoElegibilidadeWS result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType, version);
		// Expects the root message to have a prestadorParaOperadora section; a message without one
		// throws NullPointerException here.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		return result;
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		return PedidoElegibilidadeWS.class;
	}
	
}
