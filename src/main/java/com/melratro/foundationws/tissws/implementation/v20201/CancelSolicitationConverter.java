package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsCancelaGuia;

/**
 * Maps a guide cancellation request between its web-service wrapper and the root TISS message. The cancelaGuia element is moved across whole in both directions.
 */
public class CancelSolicitationConverter extends VersionedMessageConverter<WsCancelaGuia> {

	@Override
	protected Class<? extends WsCancelaGuia> getServiceClass() {
		return WsCancelaGuia.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsCancelaGuia sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());

		return result;
	}

	@Override
	public WsCancelaGuia toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsCancelaGuia result = commonServiceConvert(new WsCancelaGuia(), rootMessage, transactionType, version);
		// Requires getPrestadorParaOperadora() to be non-null.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
		return result;
	}
}
