/*
 * Maps a protocol-status request between SolicitacaoStatusProtocoloWS and the MensagemTISS root,
 * placing it in the provider-to-operator branch. Both directions run the base class's common
 * conversion first and then move the one request object across unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

	public RequestProtocolStatusConverter() {
		super();
	}

	@Override
	protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
		return SolicitacaoStatusProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		// A fresh factory-made provider-to-operator container holds the request, so no earlier
		// branch content is kept.
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

		result.getPrestadorParaOperadora()
				.setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());

		return result;
	}

	@Override
	public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {

		SolicitacaoStatusProtocoloWS result;
		result = this.commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
		// The root must have a provider-to-operator branch, or a NullPointerException is thrown. A
		// null request stays null.
		result.setSolicitacaoStatusProtocolo(
				rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());

		return result;
	}

}
