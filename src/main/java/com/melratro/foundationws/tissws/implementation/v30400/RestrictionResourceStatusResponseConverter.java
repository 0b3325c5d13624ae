/*
 * Maps a SituacaoProtocoloRecursoWS response to and from the MensagemTISS envelope. toRootMessage
 * starts from the inherited commonRootConvert result and puts the response under a new
 * operadoraParaPrestador section. toServiceMessage copies the header and, when present, the
 * respostaRecursoGlosa back. The envelope side is built with the inherited tissFactory and the
 * service side with this class's own factory.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30400.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends VersionedMessageConverter<SituacaoProtocoloRecursoWS> 
{
	
	private ObjectFactory factory = new ObjectFactory();
	
	@Override
	public MensagemTISS toRootMessage(SituacaoProtocoloRecursoWS sourceMsg,
			String transactionType, String version) 
	{
		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(),sourceMsg,transactionType,version);
		
		result.setOperadoraParaPrestador(
				tissFactory.createOperadoraPrestador());
		
		// An empty CtRespostaGlosa is set first, so the envelope always has a
		// respostaRecursoGlosa; it is replaced only when the source carries a value.
		CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
		result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
		
		if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
			result.getOperadoraParaPrestador().
				setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
		}
		
		return result;
	}

	@Override
	public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) 
	{
		SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = 
			factory.createSituacaoProtocoloRecursoWS();
		
		situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());
		
		// When the root has no operadoraParaPrestador section, or no answer inside it, the result
		// carries just the header.
		if(rootMessage.getOperadoraParaPrestador()!=null 
				&& rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa()!=null) 
		{		
			
			// The answer is copied whole whether or not it holds a mensagemErro.
			if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro()!=null)
			{
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(
					rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
			}else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa()!=null){
				situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(
						rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());			
			}
		}
			
		return situacaoProtocoloRecursoWS;
	}

	@Override
	protected Class<? extends SituacaoProtocoloRecursoWS> getServiceClass() {
		return SituacaoProtocoloRecursoWS.class;
	}

}
