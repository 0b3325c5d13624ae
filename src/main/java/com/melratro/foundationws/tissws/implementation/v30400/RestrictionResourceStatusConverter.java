/*
 * Maps a SolicitacaoStatusRecursoGlosaWS request to and from the MensagemTISS envelope.
 * toRootMessage puts the header on the envelope, the request body under a new
 * prestadorParaOperadora section and the hash in a new epilogo. toServiceMessage reads the same
 * three values back. Neither direction goes through the inherited commonRootConvert or
 * commonServiceConvert helpers; both build their objects with this class's own ObjectFactory.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> 
{
	private ObjectFactory factory = new ObjectFactory();
    
	@Override
	public MensagemTISS toRootMessage(SolicitacaoStatusRecursoGlosaWS sourceMsg,
			String transactionType, String version) 
	{
	
		MensagemTISS mensagemTISS = factory.createMensagemTISS();
				
		mensagemTISS.setCabecalho(sourceMsg.getCabecalho());
		// The section is created before its body is set, because the next line reads it back
		// through getPrestadorParaOperadora.
		mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());
		mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());
		mensagemTISS.setEpilogo(factory.createEpilogo());
		mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());
		
		return mensagemTISS;
	}

	@Override
	public SolicitacaoStatusRecursoGlosaWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) 
	{
		SolicitacaoStatusRecursoGlosaWS SolicitacaoStatusRecursoGlosaWS = 
				factory.createSolicitacaoStatusRecursoGlosaWS();
		
		SolicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
		// The root message must carry both a prestadorParaOperadora section and an epilogo,
		// because each is dereferenced here without a null check.
		SolicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(
				rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
		
		SolicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());
			
		return SolicitacaoStatusRecursoGlosaWS;
	}

	@Override
	protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
		return SolicitacaoStatusRecursoGlosaWS.class;
	}

}
