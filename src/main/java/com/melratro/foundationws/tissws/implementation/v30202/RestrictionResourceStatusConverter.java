/*
 * Converts a resource-restriction status request between its service form and the MensagemTISS
 * root message, in both directions. toRootMessage keeps the header as it is, nests the request
 * under a new provider-to-operator block and moves the hash into a new epilogue. toServiceMessage
 * reads those same three places back. Both methods use the factory field, and neither recomputes
 * the hash here, so it passes through unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends
		VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {
	
	
	private ObjectFactory factory = new ObjectFactory();
	
	
	@Override
	public MensagemTISS toRootMessage(

			SolicitacaoStatusRecursoGlosaWS sourceMsg, 

			String transactionType, 
			
			String version) {

		MensagemTISS mensagemTISS = factory.createMensagemTISS();


		mensagemTISS.setCabecalho(sourceMsg.getCabecalho());

		mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());

		// The service field SolicitacaoStatusProtocoloRecurso maps to the root field
		// SolicitacaoStatusRecursoGlosa. Because the names differ, a rename on either side must
		// change this line and its mirror in toServiceMessage.
		mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());


		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());


		return mensagemTISS;
	}

	
	@Override
	public SolicitacaoStatusRecursoGlosaWS toServiceMessage(

			MensagemTISS rootMessage, 
			
			String transactionType, 
			
			String version) {


		SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory.createSolicitacaoStatusRecursoGlosaWS();
		
		solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
		
		// Expects the root message to carry both the provider-to-operator block and the epilogue,
		// since both are dereferenced without a null check.
		solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
		
		solicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());				

		return solicitacaoStatusRecursoGlosaWS;
	}

	
	@Override
	protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
		return SolicitacaoStatusRecursoGlosaWS.class;
	}
}
