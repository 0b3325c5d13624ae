/*
 * Converts SolicitacaoDemonstrativoRetornoWS requests to and from the root MensagemTISS envelope.
 * After the inherited common conversion, the request is placed in a new PrestadorParaOperadora
 * part toward the root. Toward the service, it is read back out of that part.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

	@Override
	protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
		return SolicitacaoDemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());

		// The factory-made part is the one kept on the result and given the request. A source with
		// no request leaves it empty.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
		
		return result;
	}

	@Override
	public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoDemonstrativoRetornoWS result = super.commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
		
		// The root must carry a PrestadorParaOperadora part. The request is copied as is, null
		// included.
		result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
		
		return result;
	}

}
