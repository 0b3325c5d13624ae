/*
 * Converts an eligibility request in both directions between its PedidoElegibilidadeWS service
 * wrapper and the MensagemTISS root message, copying common header data through the inherited
 * converters and moving the payload into or out of the provider-to-operator section.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {

	public VerifyElegibilityConverter() {
		super();
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		return PedidoElegibilidadeWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		
		result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The provider-to-operator block has to be created before the payload is set, because a
		// new factory-made MensagemTISS has no such block.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());
		
		return result;
	}

	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		PedidoElegibilidadeWS result;
		
		result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType, version);
		// The root message must already hold a provider-to-operator block, otherwise reading the
		// eligibility payload fails with a NullPointerException.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		
		return result;
	}

}
