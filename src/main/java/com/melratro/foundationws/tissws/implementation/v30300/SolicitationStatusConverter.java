/*
 * Converts the authorization status reply between its service wrapper and the root message. Both
 * directions build a fresh situation object and copy into it at most one piece of the source
 * situation. That piece is the error message if present, otherwise the first non-null
 * authorization kind, in an order that differs between the two directions. As a result, a source
 * with several kinds set can round-trip to a different kind.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

	@Override
	protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
		return SituacaoAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg,String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The branches below set fields directly on getSituacaoAutorizacao(), so that object is
		// created first. The source situation must be non-null.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
		// The check order here is error, internment, extension, service, dental, and only the
		// first non-null one is copied. If none are set, the situation stays empty.
		if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {			
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {			
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoInternacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null ) {			
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoProrrogacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null ) {			
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServico(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null ) {			
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServicoOdonto(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		} 		
		return result;
		
	}

	@Override
	public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage,	String transactionType, String version) {
		
		// The root message must carry an operator-to-provider block holding a situation; neither
		// is checked for null before use.
		SituacaoAutorizacaoWS result = commonServiceConvert(new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);		
		result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());			
		
		// The check order differs from toRootMessage: error, service, dental, extension,
		// internment. For example, a situation holding both a service authorization and an
		// extension becomes extension-only going to the root, but service-only coming back from
		// it.
		if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {			
			result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
		}else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());				
		}else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());				
		}else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());				
		}else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());				
		}
		
		return result;
	}

}
