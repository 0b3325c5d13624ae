/*
 * Moves a protocol status request between a SolicitacaoStatusProtocoloWS service message and the
 * provider-to-operator section of the MensagemTISS root message. toRootMessage places the source's
 * solicitacaoStatusProtocolo in a prestadorParaOperadora section from tissFactory.
 * toServiceMessage reads the request back from that section.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends
		VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

	@Override
	protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
		return SolicitacaoStatusProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg,
			String transactionType, String version) {

		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(), sourceMsg, transactionType,
				version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS()
				.getPrestadorParaOperadora());
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// There is no null check on the source request, so a missing request is set as null and
		// the section is still present.
		result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());

		return result;
	}

	@Override
	public SolicitacaoStatusProtocoloWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) {

		SolicitacaoStatusProtocoloWS result = commonServiceConvert(
				new SolicitacaoStatusProtocoloWS(), rootMessage,
				transactionType, version);

		// Needs the root's prestadorParaOperadora to be non-null; otherwise this throws a
		// NullPointerException.
		result.setSolicitacaoStatusProtocolo(rootMessage
				.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());

		return result;
	}

}
