/*
 * Moves the solicitacaoDemonstrativoRetorno request between a SolicitacaoDemonstrativoRetornoWS
 * service message and the provider-to-operator section of the MensagemTISS root message, in both
 * directions. Each method starts from commonRootConvert or commonServiceConvert and then copies
 * only this one request.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends
		VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

	@Override
	protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
		return SolicitacaoDemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(
			SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType,
			String version) {
		
		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(), sourceMsg, transactionType,
				version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS()
				.getPrestadorParaOperadora());
		
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

		// The source request is set without a null check, so the section exists on the root even
		// when the request is null.
		result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
		
		return result;
		
		
	}

	@Override
	public SolicitacaoDemonstrativoRetornoWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) {
		
		SolicitacaoDemonstrativoRetornoWS result = commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
		
		// Needs the root's prestadorParaOperadora to be non-null; otherwise this throws a
		// NullPointerException.
		result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
		
		return result;
		
	}

}
