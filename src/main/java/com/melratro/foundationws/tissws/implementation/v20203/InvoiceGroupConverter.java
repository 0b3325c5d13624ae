package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsLoteGuias;

/**
 * Maps a guide batch between its web-service wrapper and the root TISS message. The loteGuias element is moved across whole in both directions.
 */
public class InvoiceGroupConverter extends VersionedMessageConverter<WsLoteGuias> {

	@Override
	protected Class<? extends WsLoteGuias> getServiceClass() {
		return WsLoteGuias.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsLoteGuias sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setLoteGuias(sourceMsg.getLoteGuias());

		return result;
	}

	@Override
	public WsLoteGuias toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsLoteGuias result = commonServiceConvert(new WsLoteGuias(), rootMessage, transactionType, version);
		// Requires getPrestadorParaOperadora() to be non-null.
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
		return result;
	}
}
