/*
 * Builds a root MensagemTISS from a LoteRecursoGlosaWS message. After the inherited common
 * conversion, the source's LoteRecurso is attached as the RecursoGlosa of a new
 * PrestadorParaOperadora part.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {

	@Override
	protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
		return LoteRecursoGlosaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// The source's batch is passed as is, null included. Only its place in the envelope
		// changes.
		result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
		
		return result;
	}

	@Override
	public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		return null;
	}
	
}
