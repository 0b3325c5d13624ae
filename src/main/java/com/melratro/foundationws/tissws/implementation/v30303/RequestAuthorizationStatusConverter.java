/*
 * Converts a provider's authorization-status request between SolicitacaoStatusAutorizacaoWS and
 * the root MensagemTISS. Going to the root, the solicitacaoStatusAutorizacao payload is placed in
 * a new prestadorParaOperadora node; going back, it is read out unchanged. Neither direction
 * inspects the payload.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

	@Override
	protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
		return SolicitacaoStatusAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());
		return result;
	}

	@Override
	public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoStatusAutorizacaoWS result = commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
		// The root must carry a prestadorParaOperadora, which is dereferenced without a check; a
		// null payload in it leaves the result's field null.
		result.setSolicitacaoStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
		return result;
	}
}
