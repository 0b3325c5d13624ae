/*
 * Converts a guide-cancellation request between the CancelaGuiaWS service message and the
 * MensagemTISS root message. Each direction runs the inherited common conversion, then hands the
 * same CancelaGuia object across by reference, without copying or checking it.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS> {

	@Override
	protected Class<? extends CancelaGuiaWS> getServiceClass() {
		return CancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

		// A null CancelaGuia is carried over as null.
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());
		
		return result;
	}

	@Override
	public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		CancelaGuiaWS result = commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
		// getPrestadorParaOperadora() is read unchecked, so a root message without that block
		// throws NullPointerException.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
		return result;
	}
}
