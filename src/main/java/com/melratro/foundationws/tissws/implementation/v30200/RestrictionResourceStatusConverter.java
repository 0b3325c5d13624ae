/*
 * Converts a SolicitacaoStatusRecursoGlosaWS request to the MensagemTISS envelope and back. Toward
 * the envelope, the header passes through unchanged, the request body goes into a new
 * PrestadorParaOperadora block and the hash goes into a new epilogue. Going back, the same three
 * pieces are read out of those blocks. Objects are built with this class's own ObjectFactory, and
 * neither method reads transactionType or version.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {
	
	private ObjectFactory factory = new ObjectFactory();

	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusRecursoGlosaWS sourceMsg, String transactionType,
			String version) {
		
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
		
		mensagemTISS.setCabecalho(sourceMsg.getCabecalho());
		
		mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());
			
		mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());
		
		mensagemTISS.setEpilogo(factory.createEpilogo());
		
		mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());
		
		return mensagemTISS;
	}

	@Override
	public SolicitacaoStatusRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {
		SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory.createSolicitacaoStatusRecursoGlosaWS();	
		
		solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
		
		// getPrestadorParaOperadora() and getEpilogo() are dereferenced without checks, so an
		// envelope missing either block makes this method throw NullPointerException.
		solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
		
		solicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());
		
		return solicitacaoStatusRecursoGlosaWS;
	}

	@Override
	protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
		return SolicitacaoStatusRecursoGlosaWS.class;
	}
}
