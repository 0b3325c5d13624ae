/*
 * Converts a procedure request between SolicitacaoProcedimentoWS and the root MensagemTISS.
 * toRootMessage places the source's solicitacaoProcedimento into a new PrestadorOperadora as it
 * is. toServiceMessage builds a fresh CtSolicitacaoProcedimento and copies into it each of
 * solicitacaoInternacao, solicitacaoOdontologia, solicitacaoProrrogacao and solicitacaoSPSADT that
 * is present in the root.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30303.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends VersionedMessageConverter<SolicitacaoProcedimentoWS> {

	@Override
	protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
		return SolicitacaoProcedimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
		return result;
	}

	@Override
	public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoProcedimentoWS result = commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage, transactionType, version);
		// A new container is always set, so the result has a solicitacaoProcedimento even when the
		// root's holds none of the four kinds; the root itself must carry prestadorParaOperadora
		// and solicitacaoProcedimento.
		result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());
		// Each kind is checked and copied on its own, so a root that holds more than one kind
		// passes all of them through, while absent kinds stay unset.
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoInternacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao());
		}
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT());
		}
		return result;
	}

}
