/*
 * Converts procedure requests between SolicitacaoProcedimentoWS and the root MensagemTISS
 * envelope, after the inherited common conversion. Toward the root, the whole procedure request is
 * attached to a new PrestadorParaOperadora part. Toward the service, a fresh
 * CtSolicitacaoProcedimento is built instead. Only the SolicitacaoInternacao,
 * SolicitacaoOdontologia, SolicitacaoProrrogacao and SolicitacaoSPSADT members are copied into it
 * from the root, one by one.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30200.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends VersionedMessageConverter<SolicitacaoProcedimentoWS> {

	@Override
	protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
		return SolicitacaoProcedimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		
		// This PrestadorOperadora is the part that ends up on the result and receives the request.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);

		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
		
		return result;
	}

	@Override
	public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoProcedimentoWS result = super.commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage, transactionType, version);
		
		// The request holder is created before any check, so the result has one even when the root
		// holds none of the four members.
		result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());
		
		// The root must have a PrestadorParaOperadora part with a procedure request. Each member
		// is copied only when non-null, so several may be set at once and absent ones stay unset.
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoInternacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao());
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia());
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao());
		if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT());

		return result;
	}

}
