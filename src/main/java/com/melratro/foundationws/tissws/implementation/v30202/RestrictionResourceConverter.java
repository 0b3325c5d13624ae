/*
 * Maps a LoteRecursoGlosaWS service message onto the MensagemTISS root message, placing the
 * source's loteRecurso as the recursoGlosa of a provider-to-operator section obtained from
 * tissFactory.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class RestrictionResourceConverter extends
		VersionedMessageConverter<LoteRecursoGlosaWS> {

	@Override
	protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
		return LoteRecursoGlosaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg,
			String transactionType, String version) {
		
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);		
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());		
		// The service message's loteRecurso is stored on the root under a different name,
		// recursoGlosa, and is set without a null check.
		result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
		
		return result;
	}

	@Override
	public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {
		return null;
	}

}
