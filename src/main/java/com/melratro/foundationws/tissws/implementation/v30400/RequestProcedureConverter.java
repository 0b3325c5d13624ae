/*
 * Converts a procedure request, SolicitacaoProcedimentoWS, between its web-service form and the
 * root TISS message, in the provider-to-operator direction. toRootMessage puts a new provider
 * section on the common root and attaches the source's procedure request as is. toServiceMessage
 * builds a new CtSolicitacaoProcedimento and copies across each of SolicitacaoInternacao,
 * SolicitacaoOdontologia, SolicitacaoProrrogacao and SolicitacaoSPSADT that the root holds,
 * leaving absent ones unset.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoProcedimentoWS;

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
    
    // The source request is attached without a null check. A null request therefore gives a
    // provider section with no procedure request, and toServiceMessage then fails on it.
    result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
    
    return result;
  }
  
  @Override
  public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    SolicitacaoProcedimentoWS result = commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage, transactionType, version);
    
    // The result always gets a new request container, and only the non-null kinds are copied into
    // it, so a root with none yields an empty container rather than null. The root must have a
    // provider section and a procedure request, or the first check below throws
    // NullPointerException.
    result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());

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
