/*
 * Converts a guide-cancellation request between the CancelaGuiaWS service message and the
 * MensagemTISS root message. It runs the inherited common conversion, then moves the cancelaGuia
 * object across as is, in the provider-to-operator section.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS>{
	@Override
	protected Class<? extends CancelaGuiaWS> getServiceClass() {
		return CancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());
		return result;
	}

	@Override
	public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		CancelaGuiaWS result = this.commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
		// The root message must carry a provider-to-operator section. The same cancelaGuia object
		// is assigned, not a copy.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
		return result;
	}

}
