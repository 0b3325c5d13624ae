/*
 * Moves the authorization status request between a SolicitacaoStatusAutorizacaoWS service message
 * and the provider-to-operator section of the MensagemTISS root message. toRootMessage gives the
 * root a prestadorParaOperadora from tissFactory that holds the source's request. toServiceMessage
 * reads the request back and needs that section to be non-null.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends
		VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

	@Override
	protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
		return SolicitacaoStatusAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg,
			String transactionType, String version) {

		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(), sourceMsg, transactionType,
				version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS()
				.getPrestadorParaOperadora());
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		// The request is passed as it is, with no null check on the source, so the section is
		// present even when the request is null.
		result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(
				sourceMsg.getSolicitacaoStatusAutorizacao());

		return result;
	}

	@Override
	public SolicitacaoStatusAutorizacaoWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) {

		SolicitacaoStatusAutorizacaoWS result = commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
		result.setSolicitacaoStatusAutorizacao(rootMessage
				.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());

		return result;
	}

}
