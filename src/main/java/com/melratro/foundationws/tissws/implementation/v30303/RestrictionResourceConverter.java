/*
 * Converts a recurso-glosa batch, LoteRecursoGlosaWS, into the root MensagemTISS by placing its
 * loteRecurso under a new prestadorParaOperadora as recursoGlosa.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {

	@Override
	protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
		return LoteRecursoGlosaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		// The loteRecurso is stored without a null check, so an absent one leaves recursoGlosa
		// unset.
		result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
		return result;
	}

	@Override
	public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		return null;
	}

}
