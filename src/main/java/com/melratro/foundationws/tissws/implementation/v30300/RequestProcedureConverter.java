/*
 * Converts a procedure request between SolicitacaoProcedimentoWS and the MensagemTISS root, in the
 * provider-to-operator branch. Toward the root, the source's CtSolicitacaoProcedimento is attached
 * as a whole. Toward the service, a new CtSolicitacaoProcedimento is built, and only the non-null
 * variants among Internacao, Odontologia, Prorrogacao and SPSADT are copied into it. Both
 * directions begin with the base class's common conversion.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30300.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends VersionedMessageConverter<SolicitacaoProcedimentoWS> {

	public RequestProcedureConverter() {
		super();
	}

	@Override
	protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
		return SolicitacaoProcedimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createMensagemTISS().getPrestadorParaOperadora());
		// A new PrestadorOperadora receives the source's request object, which is attached without
		// being rebuilt.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);

		result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
		return result;
	}

	@Override
	public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		SolicitacaoProcedimentoWS result;
		result = this.commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage, transactionType, version);

		// A new CtSolicitacaoProcedimento is created, and only the four variants checked below are
		// carried into it.
		result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());
		// The root's provider-to-operator branch and its procedure request must be non-null. Each
		// variant is copied only when present. For example, a root holding only SolicitacaoSPSADT
		// yields a result with that one variant set and the other three left at their defaults.
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoInternacao(rootMessage.getPrestadorParaOperadora()
					.getSolicitacaoProcedimento().getSolicitacaoInternacao());
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(rootMessage.getPrestadorParaOperadora()
					.getSolicitacaoProcedimento().getSolicitacaoOdontologia());
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao(rootMessage.getPrestadorParaOperadora()
					.getSolicitacaoProcedimento().getSolicitacaoProrrogacao());
		if (rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null)
			result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(rootMessage.getPrestadorParaOperadora()
					.getSolicitacaoProcedimento().getSolicitacaoSPSADT());

		return result;
	}

}
