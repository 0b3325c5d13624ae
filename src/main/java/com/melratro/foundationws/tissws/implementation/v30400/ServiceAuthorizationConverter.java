/*
 * Maps an AutorizacaoProcedimentoWS response to and from the MensagemTISS envelope. toRootMessage
 * places the whole autorizacaoProcedimento under the envelope's autorizacaoServicos.
 * toServiceMessage rebuilds a CtSituacaoAutorizacao from the envelope, copying either the error
 * message or the authorization variants into new objects. Both directions begin with the inherited
 * common conversion helpers.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30400.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30400.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30400.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30400.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30400.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

public class ServiceAuthorizationConverter extends VersionedMessageConverter<AutorizacaoProcedimentoWS> 
{
	
	@Override
	public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg,
			String transactionType, String version) 
	{
		 MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		 result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		 // The authorization object is handed over as a whole, with no field selection, unlike the
		 // reverse direction.
		 result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());		 
		 return result;
	}

	@Override
	public AutorizacaoProcedimentoWS toServiceMessage(
			MensagemTISS rootMessage, String transactionType, String version) 
	{
		// The root message must carry an operadoraParaPrestador section, because it is read here
		// without a null check. When that section has no autorizacaoServicos, the result keeps a
		// null autorizacaoProcedimento.
		AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(),
				rootMessage,transactionType,version);

		//O webservice só vai trabalhar com um elemento por vez... O schema permite enviar N se este não for o
		//caso deve ser colocada regra para tratar.
		if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()!=null)
		{
			// An empty CtSituacaoAutorizacao is set first, so the result holds one even when no
			// variant below matches. The error branch fills this object in, while each variant
			// branch replaces it with a new one.
			result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());
			
			// An error message excludes the variants: when it is present, none of the
			// authorization fields are read.
			if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro()!=null)
			{
				CtMotivoGlosa motivo = new CtMotivoGlosa();
				motivo = (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro());
				result.getAutorizacaoProcedimento().setMensagemErro(motivo);			
			}
			else
			{
				
       /*choice*/ if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico()!=null)
			   {
					// The servico variant is passed on as the same object, while the other three
					// variants are rebuilt field by field.
					CtSituacaoAutorizacao ctSituacaoAutorizacao =  new CtSituacaoAutorizacao();					
					ctSituacaoAutorizacao.setAutorizacaoServico(
					rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico());
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
				}
				// These checks are independent ifs, not an else chain, so each present variant
				// replaces autorizacaoProcedimento. For example, if servico and internacao are
				// both set, the result holds only internacao; prorrogacao, checked last, wins over
				// all.
				if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao()!=null)
				{
					
					CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();
					// Only four fields of the internacao authorization are carried into the new
					// CtmAutorizacaoInternacao.
					ctmAutorizacaoInternacao.setAutorizacaoDosServicos(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getAutorizacaoDosServicos());
					ctmAutorizacaoInternacao.setDataProvavelAdmissao(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getDataProvavelAdmissao());
					ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getQtdDiariasAutorizadas());
					ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getTipoAcomodacaoAutorizada());
					
					CtSituacaoAutorizacao ctSituacaoAutorizacao= new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);	
					
				}
				if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto()!=null)
				{
					CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();
					ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getDadosAutorizacao());
					ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());
					ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getMotivosNegativa());
					ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNomeBeneficiario());
					ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCarteira());
					ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());
					ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getPrestadorAutorizado());
					ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getStatusSolicitacao());
					// The authorized procedures are added through the new object's list getter,
					// unlike the other fields, which use setters.
					ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());
					ctoAutorizacaoServico.setTipoIdent(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getTipoIdent());
					
					CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
					
				}
				if(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao()!=null)
				{
					// Three fields of the prorrogacao authorization are copied into a new
					// CtmAutorizacaoProrrogacao.
					CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();
					ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAcomodacaoAutorizada());
					ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAutorizacaoDosServicos());
					ctmAutorizacaoProrrogacao.setDiariasAutorizadas(
							rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getDiariasAutorizadas());
					CtSituacaoAutorizacao ctSituacaoAutorizacao= new CtSituacaoAutorizacao();
					ctSituacaoAutorizacao.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);
					result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);	
				}				
			}
		}
		
		// The result holds a header only, an error, or at most one authorization variant.
		return result;
	}

	@Override
	protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() 
	{
		return AutorizacaoProcedimentoWS.class;
	}

}
