/*
 * Moves a cancel-guide request between CancelaGuiaWS and the provider-to-operator part of
 * MensagemTISS, in both directions. The cancelaGuia object is handed over by reference; its fields
 * are not copied.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS> {

	@Override
	protected Class<? extends CancelaGuiaWS> getServiceClass() {
		return CancelaGuiaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
		result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());

		return result;
	}

	@Override
	public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		CancelaGuiaWS result = commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
		// The root's prestadorParaOperadora must be non-null. A null cancelaGuia there passes
		// through as null.
		result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());

		return result;
	}

}
