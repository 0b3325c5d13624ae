/*
 * Converts a protocol-status request between SolicitacaoStatusProtocoloWS and the root
 * MensagemTISS. The solicitacaoStatusProtocolo node is moved into a new prestadorParaOperadora on
 * the way in and read back on the way out, with no checks on its content.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

	@Override
	protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
		return SolicitacaoStatusProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());
		return result;
	}

	@Override
	public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoStatusProtocoloWS result = commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
		// The root must carry a prestadorParaOperadora; a null solicitacaoStatusProtocolo in it
		// yields a null field on the result.
		result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
		return result;
	}
}
