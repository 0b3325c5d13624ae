/*
 * Converts a status request for a restriction appeal between its web-service wrapper and the
 * generic root message, in both directions. Unlike the other converters here, it fills the header,
 * provider-to-operator body and epilogue hash by hand rather than through the base class helpers,
 * and it passes each part across as the same object rather than rebuilding it.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {

	/**
	 * Own factory instance, used here instead of the inherited tissFactory.
	 */
	private ObjectFactory factory = new ObjectFactory();
	
	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusRecursoGlosaWS sourceMsg, String transactionType, String version) {
		
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		mensagemTISS.setCabecalho(sourceMsg.getCabecalho());
		mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());
		mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());
		
		return mensagemTISS;
	}

	@Override
	public SolicitacaoStatusRecursoGlosaWS toServiceMessage(	MensagemTISS rootMessage, String transactionType, String version) {
		
		SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory.createSolicitacaoStatusRecursoGlosaWS();
		solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
		// Requires the root message to carry both a provider-to-operator block and an epilogue; if
		// either is null, this line or the hash copy below throws a NullPointerException.
		solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
		solicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());
		
		return solicitacaoStatusRecursoGlosaWS;
	}

	@Override
	protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
		return SolicitacaoStatusRecursoGlosaWS.class;
	}

}
