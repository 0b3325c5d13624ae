/*
 * Converts an eligibility request in both directions between its service wrapper and the root
 * MensagemTISS envelope. Header handling is shared through commonRootConvert and
 * commonServiceConvert, and only the eligibility payload is moved by hand.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {

	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// The provider-to-operator block is created before the next line reads it back through its
		// getter to attach the eligibility request.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());
		
		return result;
	}

	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		PedidoElegibilidadeWS result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType, version);
		// If the root message has no provider-to-operator block, this getter chain throws a
		// NullPointerException. Otherwise the payload is taken from its verification field.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		return result;
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		// Tells the base converter which concrete service class this converter handles.
		return PedidoElegibilidadeWS.class;
	}

}
