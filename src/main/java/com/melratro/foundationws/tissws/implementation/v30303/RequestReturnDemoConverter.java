/*
 * Converts a demonstrativo-retorno request between SolicitacaoDemonstrativoRetornoWS and the root
 * MensagemTISS. The solicitacaoDemonstrativoRetorno node is placed in a new prestadorParaOperadora
 * on the way in and copied back out on the way out, without any checks.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

	@Override
	protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
		return SolicitacaoDemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
		return result;
	}

	@Override
	public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoDemonstrativoRetornoWS result = commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
		// The root must carry a prestadorParaOperadora, which is dereferenced without a check; a
		// null payload in it leaves the result's field null.
		result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
		return result;
	}
}
