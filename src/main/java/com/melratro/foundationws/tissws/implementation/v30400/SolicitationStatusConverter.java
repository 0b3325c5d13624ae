/*
 * Maps a SituacaoAutorizacaoWS response to and from the MensagemTISS envelope. Each direction
 * starts from the inherited common conversion helper and creates an empty CtSituacaoAutorizacao.
 * It then copies at most one branch: the error message if present, or else the first non-null
 * authorization variant. The variants are tried in a different order in each direction, which
 * matters only when more than one is set.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

	@Override
	protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
		return SituacaoAutorizacaoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg,
			String transactionType, String version) 
	{
		// The source must carry a situacaoAutorizacao, because it is dereferenced without a check.
		// The envelope always gets a situacaoAutorizacao, which stays empty when the source has
		// neither an error nor a variant.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
		// The priority here is mensagemErro, then internacao, prorrogacao, servico and odonto. For
		// example, a source with both servico and odonto yields only servico.
		if(sourceMsg.getSituacaoAutorizacao().getMensagemErro()!=null)
		{
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
		}
		else if(sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao()!=null)
		{
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoInternacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
		}
		else if(sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao()!=null)
		{
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoProrrogacao(sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		}
		else if(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico()!=null)
		{
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServico(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
		}
		else if(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto()!=null)
		{
			result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServicoOdonto(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		}		 
		return result;
	}

	@Override
	public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) 
	{
		// The root message must carry operadoraParaPrestador and its situacaoAutorizacao, because
		// both are read without checks.
		SituacaoAutorizacaoWS result = commonServiceConvert(new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);
		result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
		// After the error, this direction tries servico, odonto, prorrogacao and then internacao.
		// So a root with both internacao and prorrogacao set gives a service message with only
		// prorrogacao, whereas toRootMessage would keep internacao.
		if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) 
		{
			result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
		}
		else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico()!=null)
		{
			result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());
		}
		else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto()!=null)
		{
			result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
		}
		else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao()!=null)
		{
			result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());
		}
		else if(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao()!=null)
		{
			result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());
		}
		
		return result;
	}

}
