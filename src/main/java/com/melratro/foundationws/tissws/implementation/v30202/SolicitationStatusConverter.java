/*
 * Converts the authorization status message between its service form and the MensagemTISS root
 * message. The message carries one choice out of an error message and four authorization kinds.
 * Each direction runs the inherited common conversion, creates a fresh CtSituacaoAutorizacao with
 * tissFactory, and then copies only the first non-null choice in an else-if chain. The two chains
 * check the kinds in different orders, which matters only when a message sets more than one.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends
		VersionedMessageConverter<SituacaoAutorizacaoWS> {

	@Override
	protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
		return SituacaoAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg,
			String transactionType, String version) {

		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(),
				sourceMsg, transactionType, version);

		// The branches below write into getSituacaoAutorizacao() of this block, which is set here
		// on the block built by tissFactory.
		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(this.tissFactory
				.createCtSituacaoAutorizacao());

		// In this direction the order is error, hospitalization, extension, service, dental; for
		// example, a source with both a service and a dental authorization gives only the service
		// one. Expects the source to carry a status, since it is read without a check.
		if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao()
					.setMensagemErro(
							sourceMsg.getSituacaoAutorizacao().getMensagemErro());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao()
					.setAutorizacaoInternacao(
							sourceMsg.getSituacaoAutorizacao()
									.getAutorizacaoInternacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao()
					.setAutorizacaoProrrogacao(
							sourceMsg.getSituacaoAutorizacao()
									.getAutorizacaoProrrogacao());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getOperadoraParaPrestador().getSituacaoAutorizacao()
					.setAutorizacaoServico(
							sourceMsg.getSituacaoAutorizacao()
									.getAutorizacaoServico());
		} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getOperadoraParaPrestador()
					.getSituacaoAutorizacao()
					.setAutorizacaoServicoOdonto(
							sourceMsg.getSituacaoAutorizacao()
									.getAutorizacaoServicoOdonto());
		}

		return result;
	}

	@Override
	public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {

		SituacaoAutorizacaoWS result = commonServiceConvert(
				new SituacaoAutorizacaoWS(), rootMessage, transactionType,
				version);

		// The result always gets a status object. If the root's status holds none of the five
		// choices, that object stays empty.
		result.setSituacaoAutorizacao(this.tissFactory
				.createCtSituacaoAutorizacao());

		// The order here is error, service, dental, extension, hospitalization, unlike
		// toRootMessage; a message with both hospitalization and extension comes out with only the
		// extension. Expects the root message to carry the operator block and its status, since
		// both are read without a check.
		if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
				.getMensagemErro() != null) {
			result.getSituacaoAutorizacao().setMensagemErro(
					rootMessage.getOperadoraParaPrestador()
							.getSituacaoAutorizacao().getMensagemErro());
		} else if (rootMessage.getOperadoraParaPrestador()
				.getSituacaoAutorizacao().getAutorizacaoServico() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServico(
					rootMessage.getOperadoraParaPrestador()
							.getSituacaoAutorizacao().getAutorizacaoServico());
		} else if (rootMessage.getOperadoraParaPrestador()
				.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(
					rootMessage.getOperadoraParaPrestador()
							.getSituacaoAutorizacao()
							.getAutorizacaoServicoOdonto());
		} else if (rootMessage.getOperadoraParaPrestador()
				.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
			result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(
					rootMessage.getOperadoraParaPrestador()
							.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		} else if (rootMessage.getOperadoraParaPrestador()
				.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
			result.getSituacaoAutorizacao()
			 .setAutorizacaoInternacao(
			 rootMessage.getOperadoraParaPrestador()
			 .getSituacaoAutorizacao()
			 .getAutorizacaoInternacao());
		}

		return result;
	}

}
