/*
 * Moves a guide-cancellation request between CancelaGuiaWS and the root MensagemTISS. The
 * CancelaGuia object is handed across unchanged, and on the root side it sits under a newly
 * created provider-to-operator section.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS> {

	@Override
	protected Class<? extends CancelaGuiaWS> getServiceClass() {
		return CancelaGuiaWS.class;
	}
	
	@Override
	public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());
		
		return result;
	}
	
	@Override
	public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		CancelaGuiaWS result = commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
		
		// Expects the root to have a provider-to-operator section; a null CancelaGuia there comes
		// through as null.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
		
		return result;
	}

}
