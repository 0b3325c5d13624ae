/*
 * Converts SituacaoAutorizacaoWS replies to the MensagemTISS envelope and back, after the
 * inherited commonRootConvert or commonServiceConvert has handled the shared parts. Each direction
 * builds a new CtSituacaoAutorizacao and copies into it exactly one part of the source situation,
 * the first non-null one in a fixed order. Because of this, a result never combines an error
 * message with an authorisation. The two directions check the authorisation kinds in different
 * orders, which changes the outcome only when the source holds more than one kind.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

	/**
	 * Overrides the base hook that names SituacaoAutorizacaoWS as the service-side type of this
	 * converter.
	 */
	@Override
	protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
		return SituacaoAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The chain below dereferences two things that must therefore be in place. The source's
		// getSituacaoAutorizacao() must be non-null, and an OperadoraParaPrestador block is created
		// to hold the SituacaoAutorizacao.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The situation is created empty, so if the source holds none of the parts checked below,
		// the envelope still carries a situation rather than null.
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
		// The order toward the envelope is error message, internacao, prorrogacao, servico,
		// odonto. For a source with both servico and internacao set, only internacao is copied.
		if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoInternacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoProrrogacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServico(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServicoOdonto(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		}
		
		return result;
	}

	@Override
	public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SituacaoAutorizacaoWS result =  commonServiceConvert(new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);

		// This object is created before the checks, so the wrapper gets an empty situation when
		// none of the five parts is set.
		result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());

		// Here the order is error message, servico, odonto, prorrogacao, internacao, and only the first
		// non-null one is copied. getOperadoraParaPrestador() and its SituacaoAutorizacao must be
		// non-null.
		if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {
			result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			// Prorrogacao is checked before internacao here, the reverse of toRootMessage, so a
			// source with both yields prorrogacao in this direction but internacao in the other.
			result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());
		}

		return result;
	}

}
