/*
 * Converts protocol-status requests between SolicitacaoStatusProtocoloWS and the root MensagemTISS
 * envelope. After the inherited common conversion, the request is placed in a new
 * PrestadorParaOperadora part toward the root. Toward the service, it is read back from that part.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

	@Override
	protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
		return SolicitacaoStatusProtocoloWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());

		// The factory-made part is the one kept on the result and given the request. A source with
		// no request leaves it empty.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());
		
		return result;
	}

	@Override
	public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoStatusProtocoloWS result = super.commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
		
		// The root must carry a PrestadorParaOperadora part. The request is copied as is, null
		// included.
		result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
		
		return result;
	}
}
