/*
 * Converts a request for the status of a glosa appeal between its web-service form and the TISS
 * root message, in both directions, using its own ObjectFactory field. toRootMessage places the
 * header, the appeal-status request and the hash into a new root message. toServiceMessage reads
 * those same three parts back out, so the two methods mirror each other.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusRecursoGlosaWS;

/**
 * Converter class for RestrictionResourceStatus Service
 * 
 * 
 */
public class RestrictionResourceStatusConverter extends
	VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {

    /**
     * This factory builds the root message, its sections and the service message in both
     * directions.
     */
    private ObjectFactory factory = new ObjectFactory();

    @Override
    public MensagemTISS toRootMessage(SolicitacaoStatusRecursoGlosaWS sourceMsg,
	    String transactionType, String version) {

	MensagemTISS mensagemTISS = factory.createMensagemTISS();
	mensagemTISS.setCabecalho(sourceMsg.getCabecalho());

	// The provider-to-operator section must exist before the next statement can set the request
	// into it.
	mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());

	mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(
		sourceMsg.getSolicitacaoStatusProtocoloRecurso());

	// The epilogue is likewise created first so that the hash can be set on it.
	mensagemTISS.setEpilogo(factory.createEpilogo());
	mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());

	return mensagemTISS;
    }

    @Override
    public SolicitacaoStatusRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage,
	    String transactionType, String version) {
	SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory
		.createSolicitacaoStatusRecursoGlosaWS();

	solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());

	// Expects the root message to carry a provider-to-operator section and an epilogue; if either
	// is null, the chained getters throw NullPointerException.
	solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage
		.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());

	solicitacaoStatusRecursoGlosaWS
		.setHash(rootMessage.getEpilogo().getHash());

	return solicitacaoStatusRecursoGlosaWS;
    }

    @Override
    protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
	return SolicitacaoStatusRecursoGlosaWS.class;
    }
}
