/*
 * Converts AutorizacaoProcedimentoWS replies to the MensagemTISS envelope and back. Toward the
 * envelope, after commonRootConvert, the wrapper's authorisation object is placed as it is into a
 * new OperadoraParaPrestador block. Toward the wrapper, after commonServiceConvert, an error
 * message is copied on its own. Otherwise each kind present (servico, internacao, odonto,
 * prorrogacao) is rebuilt field by field into a new CtSituacaoAutorizacao, which replaces the one
 * set before.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30200.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30200.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30200.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30200.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30200.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

public class ServiceAuthorizationConverter extends VersionedMessageConverter<AutorizacaoProcedimentoWS> {
	
	@Override
	public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// There is no null check, so a null autorizacaoProcedimento from the wrapper is stored as
		// null.
		result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());
		
		return result;
	}

	@Override
	public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage, transactionType, version);
		
		// getOperadoraParaPrestador() must be non-null. When it holds no autorizacaoServicos, the
		// result's autorizacaoProcedimento stays unset.
		if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {
			// The wrapper keeps this empty situation when no branch below sets anything, for
			// example when the source has neither an error nor any of the four kinds.
			result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());
			
			// An error message wins over every authorisation kind. The envelope's own motivo
			// object is stored, since the reference replaces the new instance made just before.
			if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {
				CtMotivoGlosa motivo = new CtMotivoGlosa();				
				motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();				
				result.getAutorizacaoProcedimento().setMensagemErro(motivo);
			} else {
				
				// The four checks below are independent ifs, and each one replaces
				// autorizacaoProcedimento with a new object holding only its own kind. When
				// several kinds are set, the last non-null one wins: with both servico and
				// prorrogacao present, the result holds only prorrogacao.
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico() != null) {
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico());
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao() != null) {
					
					// Only the four listed fields are carried into the new internacao object. Any
					// other field of the source stays at its default.
					CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();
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
					ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getDadosAutorizacao());
					ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());
					ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getMotivosNegativa());
					ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNomeBeneficiario());
					ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCarteira());
					ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());
					ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getPrestadorAutorizado());
					ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getStatusSolicitacao());
					// Procedures are appended to the list returned by the new object's getter,
					// while the eight fields above are copied by reference.
					ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				
				if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {
					// As with internacao, only accommodation, services and authorised daily stays
					// are carried over.
					CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();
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

	/**
	 * Overrides the base hook that names AutorizacaoProcedimentoWS as the service-side type of
	 * this converter.
	 */
	@Override
	protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
		return AutorizacaoProcedimentoWS.class;
	}
}
