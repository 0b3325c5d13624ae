/*
 * Builds a MensagemTISS root from a LoteRecursoGlosaWS batch. After the base class's common
 * conversion, it attaches the source's batch as the provider-to-operator RecursoGlosa entry.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {

	public RestrictionResourceConverter() {
		super();
	}

	@Override
	protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
		return LoteRecursoGlosaWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// A fresh provider-to-operator container is used, so the root branch holds only this
		// batch.
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

		// sourceMsg must be non-null. Its getLoteRecurso value is attached as is, whether or not
		// it is null.
		result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());

		return result;
	}

	@Override
	public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		return null;
	}

}
