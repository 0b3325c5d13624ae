/*
 * Converts a procedure authorization response between the web service wrapper and the root
 * message. Going to the root, the wrapper's authorization status is placed as it is under
 * operadoraParaPrestador. Going to the service, an error message is carried alone. Otherwise each
 * authorization kind present (service, hospitalization, dental, extension) is rebuilt into a new
 * CtSituacaoAutorizacao holding only that kind. Each rebuilt object replaces the result's
 * autorizacaoProcedimento, so only the last kind present in that order survives.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30303.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30303.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30303.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30303.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30303.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class ServiceAuthorizationConverter extends
		VersionedMessageConverter<AutorizacaoProcedimentoWS> {
	
	@Override
	public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		
		// commonRootConvert handles the shared header work; this method adds only the operator
		// section and the authorization status, which is passed by reference, not rebuilt.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());
		return result;
	}

	@Override
	public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage,	
			String transactionType,
			String version) {
		
		// operadoraParaPrestador must be non-null, because the code below reads from it without a
		// check.
		AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage, transactionType, version);

		if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null){
			// An empty status is set first, so a message whose authorization holds none of the
			// checked kinds still gives a non-null autorizacaoProcedimento.
			result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());
			// When an error message is present, only it is copied into the empty status, and none
			// of the authorization kinds are examined.
			if (rootMessage.getOperadoraParaPrestador()
					.getAutorizacaoServicos().getMensagemErro() != null) {
				CtMotivoGlosa motivo = new CtMotivoGlosa();
				motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();
				result.getAutorizacaoProcedimento().setMensagemErro(motivo);
			} else {
				if(rootMessage.getOperadoraParaPrestador()
						.getAutorizacaoServicos().getAutorizacaoServico() != null){
					// Each branch builds its own CtSituacaoAutorizacao rather than filling the one
					// set above. For example, a message with both a service and an extension
					// authorization ends with only the extension one.
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServico());
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
						.getAutorizacaoInternacao() != null) {
					// Only the four hospitalization fields copied below reach the result; no other
					// field of the source hospitalization authorization is carried over.
					CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();
					
					ctmAutorizacaoInternacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoInternacao()
							.getAutorizacaoDosServicos());
					ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoInternacao()
							.getDataProvavelAdmissao());
					ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoInternacao()
							.getQtdDiariasAutorizadas());
					ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoInternacao()
							.getTipoAcomodacaoAutorizada());
					
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);
					
					
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto() != null){
					CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();
					ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto()
							.getDadosAutorizacao());
					ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto()
							.getIdentificadorBeneficiario());
					ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getMotivosNegativa());
					ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNomeBeneficiario());
					ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCarteira());
					ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());
					ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getPrestadorAutorizado());
					ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getStatusSolicitacao());
					// The authorized procedures are appended into the new object's list, while the
					// other dental fields above are assigned as references.
					ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());
					
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);
					
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				if (rootMessage.getOperadoraParaPrestador()
						.getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {
					
					// Copies only the accommodation, the services and the authorized daily stays.
					// The extension status then replaces whatever an earlier branch set.
					CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();
					ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoProrrogacao().getAcomodacaoAutorizada());
					ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoProrrogacao().getAutorizacaoDosServicos());
					ctmAutorizacaoProrrogacao.setDiariasAutorizadas(rootMessage.getOperadoraParaPrestador()
							.getAutorizacaoServicos().getAutorizacaoProrrogacao().getDiariasAutorizadas());
					
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
					
			}
		}

		return result;
	}

	/**
	 * Tells the base converter which wrapper class this converter handles.
	 */
	@Override
	protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
		return AutorizacaoProcedimentoWS.class;
	}

}
