/*
 * Moves the CancelaGuia content unchanged between the CancelaGuiaWS service message and the
 * PrestadorParaOperadora branch of the MensagemTISS root message, after the base class's common
 * conversion step.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS> {
	
	@Override
	protected Class<? extends CancelaGuiaWS> getServiceClass() {		
		return CancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// The same CancelaGuia object is placed in the root message, so both messages share it.
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());
		return result;
	}

	@Override
	public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		CancelaGuiaWS result = commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
		
		// Requires a non-null PrestadorParaOperadora on the root message. A null CancelaGuia is
		// passed through as null.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
		
		return result;
	}
}
