/*
 * Converts an authorization status response between the web service wrapper and the root message.
 * Each direction creates a new CtSituacaoAutorizacao on the target and copies into it at most one
 * field of the source status. That field is the error message if it is set; otherwise it is the
 * first authorization kind an if-else chain finds. The two chains test the kinds in different
 * orders, so a source with several kinds set can keep a different kind in each direction.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter
extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

	@Override
	protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
		return SituacaoAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg,
			String transactionType, String version) {
		// commonRootConvert handles the shared fields. The operator section and its empty status
		// are then always created, even when nothing below gets copied.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());

		// sourceMsg.getSituacaoAutorizacao() must be non-null. The order here is error,
		// hospitalization, extension, service, dental, so a source with both a service and a
		// hospitalization authorization gives only the hospitalization one.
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
	public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {
		SituacaoAutorizacaoWS result = commonServiceConvert( new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);

		// The status is always created, so the wrapper never has a null situacaoAutorizacao, even
		// if the chain below copies nothing.
		result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
		

		// operadoraParaPrestador and its situacaoAutorizacao must be non-null. The order here is
		// error, service, dental, extension, hospitalization, so the same two-kind case keeps the
		// service authorization instead.
		if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {
			result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());
		}
		
		return result;
	}

}
