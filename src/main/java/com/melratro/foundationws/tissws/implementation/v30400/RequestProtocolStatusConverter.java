/*
 * Converts a protocol-status request, SolicitacaoStatusProtocoloWS, between its web-service form
 * and the root TISS message, in the provider-to-operator direction. toRootMessage fills the common
 * fields through commonRootConvert and attaches a new provider section carrying the source's
 * status request. toServiceMessage copies that request back from the provider section.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {
  
  @Override
  protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
    return SolicitacaoStatusProtocoloWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora()); 
    
    // This factory-created section replaces the one set on the previous line. The request is
    // attached as given, so a null request leaves the section without one.
    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
    result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());

    return result;
  }
  
  @Override
  public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    SolicitacaoStatusProtocoloWS result = commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
    
    // The root must carry a provider section, otherwise this throws NullPointerException.
    result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
        
    return result;
  }
}
