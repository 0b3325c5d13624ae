/*
 * Converts the procedure-request message SolicitacaoProcedimentoWS to and from the root
 * MensagemTISS under the PrestadorParaOperadora branch. Toward the root, the source's whole
 * CtSolicitacaoProcedimento is attached as is. Toward the service, a new CtSolicitacaoProcedimento
 * is built. Each of SolicitacaoInternacao, SolicitacaoOdontologia, SolicitacaoProrrogacao and
 * SolicitacaoSPSADT is then copied into it only when the root holds that kind.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends VersionedMessageConverter<SolicitacaoProcedimentoWS> {

	@Override
	protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
		return SolicitacaoProcedimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		
		// This directly constructed PrestadorOperadora replaces the branch assigned on the line
		// above, so the result always carries a new, otherwise empty branch before the request is
		// attached.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		
		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
		return result;
	}

	@Override
	public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoProcedimentoWS result = commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage,
				transactionType, version);
		// The container is created before any check, so the service message has a non-null
		// CtSolicitacaoProcedimento even when the root holds none of the four kinds.
		result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());
		// PrestadorParaOperadora and its SolicitacaoProcedimento are dereferenced in each check
		// without a guard, so both must be present. Any kind that is null in the root stays unset
		// in the result.
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoInternacao(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao());
		}
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia());
		}
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao());
		}		
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null) {
			result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(
					rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT());
		}		
		return result;
	}
}
