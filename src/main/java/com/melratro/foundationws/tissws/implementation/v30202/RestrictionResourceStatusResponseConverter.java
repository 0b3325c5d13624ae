/*
 * Converts the status answer for a resource-restriction protocol between its service form and the
 * MensagemTISS root message. toRootMessage starts from the inherited commonRootConvert and puts
 * the status under the operator-to-provider block. toServiceMessage builds a new service object
 * and copies the header and status back. The two directions use different factories: the inherited
 * tissFactory for the root side and this class's factory field for the service side.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30202.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends
		VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

	
	private ObjectFactory factory = new ObjectFactory();
	
	@Override
	public MensagemTISS toRootMessage(

			SituacaoProtocoloRecursoWS sourceMsg, 
			
			String transactionType, 
			
			String version) {

		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(),
				
				sourceMsg, transactionType, version);
		
        // The operator block is built by tissFactory.
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        
        // An empty response is attached first, so the root message always has a response block. It
        // is replaced below only when the source carries a status; for example, a source with no
        // status yields an empty CtRespostaGlosa.
        CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
        
        result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
        
		if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
			result.getOperadoraParaPrestador()
					.setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
		}

		return result;
	}

	
	@Override
	public SituacaoProtocoloRecursoWS toServiceMessage(

			MensagemTISS rootMessage, 
			
			String transactionType, 
			
			String version) {

		
		SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory.createSituacaoProtocoloRecursoWS();
		
		situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());
		
		// Status is copied only when both the operator block and its response exist. Otherwise the
		// result keeps just the header and its status stays unset.
		if (rootMessage.getOperadoraParaPrestador() != null
				&& rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
			if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null) {
				situacaoProtocoloRecursoWS
						.setSituacaoProtocoloRecurso(
								rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
			} else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
				situacaoProtocoloRecursoWS
						.setSituacaoProtocoloRecurso(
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
