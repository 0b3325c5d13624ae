/*
 * Converts an authorization-status request, SolicitacaoStatusAutorizacaoWS, between its
 * web-service form and the root TISS message, in the provider-to-operator direction. toRootMessage
 * fills the common fields through commonRootConvert, then attaches a new provider section holding
 * the source's status request. toServiceMessage reads that request back out of the provider
 * section.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {
  
  @Override
  protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
    return SolicitacaoStatusAutorizacaoWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora()); 
    
    // This factory-created section replaces the one set on the previous line. The request is
    // attached as given, with no null check.
    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
    result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());

    return result;
  }
  
  @Override
  public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    SolicitacaoStatusAutorizacaoWS result = commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
    
    // The root must carry a provider section, otherwise this throws NullPointerException.
    result.setSolicitacaoStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
        
    return result;
  }
}
