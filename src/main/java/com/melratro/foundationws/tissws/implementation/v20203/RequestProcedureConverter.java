/*
 * Converts a procedure-authorization request between its web-service wrapper and the root TISS
 * message, in both directions. Each direction starts from the base class's common conversion
 * (commonRootConvert or commonServiceConvert). It then builds the empty containers the body needs
 * and carries over whichever of the four request guides (hospitalization, dental, extension, SADT)
 * is present. The two methods share no state beyond the inherited tissFactory.
 */
package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsSolicitacaoProcedimento;

public class RequestProcedureConverter extends VersionedMessageConverter<WsSolicitacaoProcedimento> {

	@Override
	public MensagemTISS toRootMessage(WsSolicitacaoProcedimento sourceMsg, String transactionType, String version) {

		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The provider-to-operator branch and its empty procedure request are created before any
		// guide is copied, so the result has both even when the source carries no guide.
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISSPrestadorParaOperadora());
		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(
				tissFactory.createMensagemTISSPrestadorParaOperadoraSolicitacaoProcedimento());
		// sourceMsg.getSolicitacaoProcedimento() must be non-null here. Each guide is copied only
		// when present, so a request with only an SADT guide leaves the other three unset.
		if (sourceMsg.getSolicitacaoProcedimento().getGuiaSolicInternacao() != null) {
			result.getPrestadorParaOperadora().getSolicitacaoProcedimento().setGuiaSolicInternacao(sourceMsg.getSolicitacaoProcedimento().getGuiaSolicInternacao());
		}
		if (sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoOdontologia() != null) {
			result.getPrestadorParaOperadora().getSolicitacaoProcedimento()
					.setGuiaSolicitacaoOdontologia(sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoOdontologia());
		}
		if (sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoProrrogacao() != null) {
			result.getPrestadorParaOperadora().getSolicitacaoProcedimento()
					.setGuiaSolicitacaoProrrogacao(sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoProrrogacao());
		}
		if (sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoSADT() != null) {
			result.getPrestadorParaOperadora().getSolicitacaoProcedimento()
					.setGuiaSolicitacaoSADT(sourceMsg.getSolicitacaoProcedimento().getGuiaSolicitacaoSADT());
		}

		return result;
	}

	@Override
	public WsSolicitacaoProcedimento toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {

		// The result's SolicitacaoProcedimento is always created.
		// rootMessage.getPrestadorParaOperadora() and its getSolicitacaoProcedimento() must both
		// be non-null for the checks below.
		WsSolicitacaoProcedimento result = commonServiceConvert(new WsSolicitacaoProcedimento(), rootMessage, transactionType, version);

		result.setSolicitacaoProcedimento(new WsSolicitacaoProcedimento.SolicitacaoProcedimento());
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicInternacao() != null) {
			result.getSolicitacaoProcedimento().setGuiaSolicInternacao(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicInternacao());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoOdontologia() != null) {
			result.getSolicitacaoProcedimento().setGuiaSolicitacaoOdontologia(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoOdontologia());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoProrrogacao() != null) {
			result.getSolicitacaoProcedimento().setGuiaSolicitacaoProrrogacao(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoProrrogacao());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoSADT() != null) {
			result.getSolicitacaoProcedimento().setGuiaSolicitacaoSADT(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getGuiaSolicitacaoSADT());
		}

		return result;
	}

	/**
	 * Tells the base converter which wrapper class this converter handles.
	 */
	@Override
	protected Class<? extends WsSolicitacaoProcedimento> getServiceClass() {
		return WsSolicitacaoProcedimento.class;
	}
}
