/*
 * Maps a SolicitacaoDemonstrativoRetornoWS request to and from the MensagemTISS root, under the
 * provider-to-operator branch. Each direction applies the base class's common conversion and then
 * transfers the single request object as is.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

	public RequestReturnDemoConverter() {
		super();
	}

	@Override
	protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
		return SolicitacaoDemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType,
			String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		// The request is placed in a new factory-made provider-to-operator container.
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

		result.getPrestadorParaOperadora()
				.setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
		return result;
	}

	@Override
	public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {
		SolicitacaoDemonstrativoRetornoWS result;
		result = this.commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType,
				version);
		// The root must carry a provider-to-operator branch, or a NullPointerException is thrown.
		// A null request is copied as null.
		result.setSolicitacaoDemonstrativoRetorno(
				rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
		return result;
	}

}
