/*
 * Converts eligibility requests in both directions between the PedidoElegibilidadeWS wrapper and
 * the root MensagemTISS. toRootMessage fills the common header, then attaches the request under
 * the provider-to-operator section. toServiceMessage reads the request back from that same
 * section.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {

	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg, String transactionType, String version) {
		// commonRootConvert fills the common fields of the freshly created MensagemTISS from the
		// request, transaction type and version.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The provider-to-operator block must exist first, because the next line reaches the
		// eligibility slot through it.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());

		return result;
	}

	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		PedidoElegibilidadeWS result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType,
				version);

		// Requires a PrestadorParaOperadora section on rootMessage, since its getter's result is
		// dereferenced directly.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());

		return result;
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		return PedidoElegibilidadeWS.class;
	}

}
