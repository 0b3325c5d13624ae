/*
 * Converts eligibility requests in both directions between the PedidoElegibilidadeWS service
 * message and the MensagemTISS root message. The header fields are handled by commonRootConvert
 * and commonServiceConvert in the parent class; this class moves only the verificaElegibilidade
 * body.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {
	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg, String transactionType, String version) {
		// The root message is created by the shared factory, then given a new PrestadorOperadora
		// block so the next line has a non-null target for the request body.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());
		return result;
	}

	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {
		PedidoElegibilidadeWS result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType, version);
		// Precondition: rootMessage must carry a prestadorParaOperadora block, because it is
		// dereferenced without a check.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		return result;
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		return PedidoElegibilidadeWS.class;
	}

}
