/*
 * Maps a glosa-appeal status request between its web service wrapper and the root MensagemTISS
 * message, in both directions, moving the header, the request body and the hash. toRootMessage
 * puts the body under prestadorParaOperadora and the hash in a new epilogue. toServiceMessage
 * reads them back from those same places, so each method undoes the other for these three fields.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends
		VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {

	/**
	 * Builds the generated message objects for both directions; each converter instance has its
	 * own.
	 */
	private ObjectFactory factory = new ObjectFactory();

	@Override
	public MensagemTISS toRootMessage(
			SolicitacaoStatusRecursoGlosaWS sourceMsg, String transactionType,
			String version) {

		MensagemTISS mensagemTISS = factory.createMensagemTISS();

		mensagemTISS.setCabecalho(sourceMsg.getCabecalho());
		mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());
		mensagemTISS.getPrestadorParaOperadora()
				.setSolicitacaoStatusRecursoGlosa(
				    sourceMsg.getSolicitacaoStatusProtocoloRecurso());
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());

		return mensagemTISS;
	}

	@Override
	public SolicitacaoStatusRecursoGlosaWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) {

		SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory
				.createSolicitacaoStatusRecursoGlosaWS();

		solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage
				.getCabecalho());
		// The chained getters here and on the next statement need prestadorParaOperadora and
		// epilogo to be non-null on the root message, or they throw NullPointerException.
		solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(
		    rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
		solicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());

		return solicitacaoStatusRecursoGlosaWS;
	}

	@Override
	protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
		return SolicitacaoStatusRecursoGlosaWS.class;
	}

}
