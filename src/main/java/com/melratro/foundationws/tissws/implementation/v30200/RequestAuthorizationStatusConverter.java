/*
 * Converts authorization-status requests between SolicitacaoStatusAutorizacaoWS and the root
 * MensagemTISS envelope. After the inherited common conversion, the request body is placed into a
 * new PrestadorParaOperadora part toward the root, and is read back from that part toward the
 * service.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

	@Override
	protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
		return SolicitacaoStatusAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());

		// The factory-made part is the one that ends up on the result and holds the request. A
		// source with no request leaves it empty.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());
		
		return result;
	}

	@Override
	public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoStatusAutorizacaoWS result = super.commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
		
		// The root must carry a PrestadorParaOperadora part. The request is copied as is, null
		// included.
		result.setSolicitacaoStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
		
		return result;
	}
}
