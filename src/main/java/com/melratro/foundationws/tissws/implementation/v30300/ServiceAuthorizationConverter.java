/*
 * Converts the operator's procedure-authorization answer between its service wrapper and the root
 * message. Outbound, the base helper fills the shared parts and the wrapper's authorization
 * situation is attached whole. Inbound works field by field. An error message wins outright.
 * Otherwise each authorization kind found is rebuilt into a new situation object that replaces the
 * previous one, so only the last kind present survives, in the order service, internment, dental,
 * extension.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30300.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30300.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30300.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30300.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30300.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

public class ServiceAuthorizationConverter extends VersionedMessageConverter<AutorizacaoProcedimentoWS> {

	@Override
	public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The situation object is passed across as it is, including when it is null.
		result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento()); 
		return result;
	}

	@Override
	public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		
		// commonServiceConvert fills the parts shared by every message type before the
		// authorization is examined.
		AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage, transactionType, version);		
		// The root message must carry an operator-to-provider block, since it is dereferenced
		// without a check. If there is no authorization situation, the wrapper returns with only
		// the common parts.
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {
			// This empty situation is what the wrapper returns when the source has neither an
			// error nor any authorization kind.
			result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());
			
			// When an error message is present, only that error is copied into the situation
			// created above, and every authorization kind is ignored.
			if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {
				CtMotivoGlosa motivo = new CtMotivoGlosa();
				motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();
				result.getAutorizacaoProcedimento().setMensagemErro(motivo);
			} else {
				// Each of the four blocks below builds its own situation and replaces the
				// wrapper's, so their order matters. For example, with both an internment and an
				// extension present, the internment is set first and then overwritten, and the
				// wrapper ends up holding only the extension.
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico() != null) {
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico());
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao() != null) {
					CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();
					// Only these four internment fields are carried into the new object; any other
					// field of the source internment is left unset.
					ctmAutorizacaoInternacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getAutorizacaoDosServicos());
					ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getDataProvavelAdmissao());
					ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getQtdDiariasAutorizadas());
					ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getTipoAcomodacaoAutorizada());
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto() != null) {
					CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();
					// The dental authorization is rebuilt from the listed fields, with the
					// authorized procedures appended to the new object's list rather than set.
					ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getDadosAutorizacao());
					ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());
					ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getMotivosNegativa());
					ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNomeBeneficiario());
					ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCarteira());
					ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());
					ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getPrestadorAutorizado());
					ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getStatusSolicitacao());
					ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {
					CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();
					// Only the accommodation, authorized services and authorized daily count are
					// carried into the new extension object.
					ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAcomodacaoAutorizada());
					ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAutorizacaoDosServicos());
					ctmAutorizacaoProrrogacao.setDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getDiariasAutorizadas());
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
			}			
		}
		
		return result;
	}

	@Override
	protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
		return AutorizacaoProcedimentoWS.class;
	}

}
