/*
 * Moves a SituacaoAutorizacaoWS answer between its service wrapper and the root TISS message,
 * after the inherited common helpers handle the shared parts. Each direction fills a fresh
 * CtSituacaoAutorizacao with a single item, chosen by an else-if chain: MensagemErro first, then
 * the first non-null authorization variant. The two directions check the variants in different
 * orders, so when several are set, which one survives depends on the direction.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.SituacaoAutorizacaoWS;

public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

    @Override
    protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
        return SituacaoAutorizacaoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg, String transactionType, String version) {
       
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        // The getters called below require this section and its authorization status to be
        // non-null; the source's authorization status must be non-null too.
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
        
        // Priority in this direction is MensagemErro, AutorizacaoInternacao,
        // AutorizacaoProrrogacao, AutorizacaoServico, AutorizacaoServicoOdonto. Only the first
        // non-null item is copied, by reference, and if all are null the status object stays
        // empty.
        if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {
          result.getOperadoraParaPrestador().getSituacaoAutorizacao().setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao()  != null) {
          result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoInternacao( sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao()  != null) {
          result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoProrrogacao( sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null) { 
          result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServico(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
        } else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
          result.getOperadoraParaPrestador().getSituacaoAutorizacao().setAutorizacaoServicoOdonto(sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
        }
      
        return result;
    }

    @Override
    public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
      
      // Requires a non-null OperadoraParaPrestador section in the root message, with a non-null
      // SituacaoAutorizacao inside it.
      SituacaoAutorizacaoWS result = commonServiceConvert(new SituacaoAutorizacaoWS(), rootMessage, transactionType, version);
      
        result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());
        
        // Priority in this direction is MensagemErro, AutorizacaoServico,
        // AutorizacaoServicoOdonto, AutorizacaoProrrogacao, AutorizacaoInternacao. For example, a
        // status holding both AutorizacaoInternacao and AutorizacaoServico keeps
        // AutorizacaoInternacao toward the root but AutorizacaoServico here.
        if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {
          result.getSituacaoAutorizacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico() != null) {
          result.getSituacaoAutorizacao().setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServico());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
          result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
          result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoProrrogacao());
        } else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
          result.getSituacaoAutorizacao().setAutorizacaoInternacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getAutorizacaoInternacao());
        }
        
        return result;
     
    }

}
