/*
 * Converts between a SolicitacaoProcedimentoWS service message and the MensagemTISS root message
 * for procedure requests. toRootMessage puts the source's solicitacaoProcedimento, as it is, into
 * a new PrestadorOperadora on the root. toServiceMessage instead builds a new
 * CtSolicitacaoProcedimento and copies into it each of the four request kinds that the root holds.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30202.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends
		VersionedMessageConverter<SolicitacaoProcedimentoWS> {

	@Override
	protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
		return SolicitacaoProcedimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg,
			String transactionType, String version) {
		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(), sourceMsg, transactionType,
				version);

		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS()
				.getPrestadorParaOperadora());

		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(
				sourceMsg.getSolicitacaoProcedimento());

		return result;
	}

	@Override
	public SolicitacaoProcedimentoWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) {

		// Needs the root's prestadorParaOperadora and its solicitacaoProcedimento to be non-null,
		// because each of the four checks below reads them without a guard.
		SolicitacaoProcedimentoWS result = commonServiceConvert(
				new SolicitacaoProcedimentoWS(), rootMessage, transactionType,
				version);

		// The result always gets this new object. A root holding none of the four kinds still
		// yields a non-null solicitacaoProcedimento, with all four left unset.
		result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());

		// The four kinds are checked independently, so if the root holds more than one, all of
		// them are copied. Only solicitacaoInternacao, solicitacaoOdontologia,
		// solicitacaoProrrogacao and solicitacaoSPSADT are carried over by this method.
		if (rootMessage.getPrestadorParaOperadora()
				.getSolicitacaoProcedimento().getSolicitacaoInternacao() != null) {
			result.getSolicitacaoProcedimento()
					.setSolicitacaoInternacao(
							rootMessage.getPrestadorParaOperadora()
									.getSolicitacaoProcedimento()
									.getSolicitacaoInternacao());
		}

		if (rootMessage.getPrestadorParaOperadora()
				.getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null) {
			result.getSolicitacaoProcedimento()
					.setSolicitacaoOdontologia(
							rootMessage.getPrestadorParaOperadora()
									.getSolicitacaoProcedimento()
									.getSolicitacaoOdontologia());
		}

		if (rootMessage.getPrestadorParaOperadora()
				.getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null) {
			result.getSolicitacaoProcedimento()
					.setSolicitacaoProrrogacao(
							rootMessage.getPrestadorParaOperadora()
									.getSolicitacaoProcedimento()
									.getSolicitacaoProrrogacao());
		}

		if (rootMessage.getPrestadorParaOperadora()
				.getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null) {
			result.getSolicitacaoProcedimento()
					.setSolicitacaoSPSADT(
							rootMessage.getPrestadorParaOperadora()
									.getSolicitacaoProcedimento()
									.getSolicitacaoSPSADT());
		}		

		return result;
	}

}
