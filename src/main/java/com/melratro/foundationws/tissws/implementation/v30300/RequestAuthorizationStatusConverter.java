/*
 * Maps an authorization-status request between SolicitacaoStatusAutorizacaoWS and the MensagemTISS
 * root, carrying the request in the provider-to-operator branch. After the base class's common
 * conversion, each direction moves the single request object across without checking it for null.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

	public RequestAuthorizationStatusConverter() {
		super();
	}

	@Override
	protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
		return SolicitacaoStatusAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		// A new factory-made provider-to-operator container is set, so the request is attached to
		// a fresh branch.
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

		result.getPrestadorParaOperadora()
				.setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());

		return result;
	}

	@Override
	public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {
		SolicitacaoStatusAutorizacaoWS result;
		result = this.commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
		// The root must have a provider-to-operator branch, or a NullPointerException is thrown. A
		// null request is passed through as null.
		result.setSolicitacaoStatusAutorizacao(
				rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());

		return result;
	}

}
