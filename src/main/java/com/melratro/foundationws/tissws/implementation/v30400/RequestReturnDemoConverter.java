/*
 * Converts a SolicitacaoDemonstrativoRetornoWS request between its web-service form and the root
 * TISS message, in the provider-to-operator direction. toRootMessage fills the common fields
 * through commonRootConvert and attaches a new provider section holding the source's request.
 * toServiceMessage reads that request back from the provider section.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {
  
  @Override
  protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
    return SolicitacaoDemonstrativoRetornoWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora()); 
    
    // This factory-created section replaces the one set on the previous line. The request is
    // attached as given, with no null check.
    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
    result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());

    return result;
  }
  
  @Override
  public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    SolicitacaoDemonstrativoRetornoWS result = commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
    
    // The root must carry a provider section, otherwise this throws NullPointerException.
    result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
        
    return result;
  }
}
