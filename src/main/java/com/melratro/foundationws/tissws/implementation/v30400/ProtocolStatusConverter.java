/*
 * Converts a protocol-status message between its web-service form, SituacaoProtocoloWS, and the
 * root TISS message, in the operator-to-provider direction. toRootMessage starts from the
 * inherited commonRootConvert step. It then copies either the error message or the protocol status
 * into a new status block. toServiceMessage starts from commonServiceConvert and places the root's
 * header, epilogue hash and status block on the service message.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.SituacaoProtocoloWS;

public class ProtocolStatusConverter extends VersionedMessageConverter<SituacaoProtocoloWS> {
  
  @Override
  protected Class<? extends SituacaoProtocoloWS> getServiceClass() {
    return SituacaoProtocoloWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(SituacaoProtocoloWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    // The status block is created only when the source has one. A source without a status
    // therefore leaves the operator section empty, and both branches below skip it because they
    // test the same condition.
    if (sourceMsg.getSituacaoProtocolo() != null) {
      result.getOperadoraParaPrestador().setSituacaoProtocolo(tissFactory.createCtSituacaoProtocolo());
    }
    
    // An error message takes precedence: when one is present the protocol status is not copied,
    // even if it is set. The error itself is copied only if it carries a glosa code, so an error
    // without a code leaves the status block empty.
    if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getMensagemErro() != null) {
      if (sourceMsg.getSituacaoProtocolo().getMensagemErro().getCodigoGlosa() != null) {
        result.getOperadoraParaPrestador().getSituacaoProtocolo().setMensagemErro(sourceMsg.getSituacaoProtocolo().getMensagemErro());
      }
    } else if (sourceMsg.getSituacaoProtocolo() != null && sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo() != null) {
      result.getOperadoraParaPrestador().getSituacaoProtocolo().setSituacaoDoProtocolo(sourceMsg.getSituacaoProtocolo().getSituacaoDoProtocolo());
    }
    
    return result;
  }
  
  @Override
  public SituacaoProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    SituacaoProtocoloWS result = commonServiceConvert(new SituacaoProtocoloWS(), rootMessage, transactionType, version);
    
    result.setCabecalho(rootMessage.getCabecalho());
    // The root must have an epilogue and an operator section; if either is missing, this line or
    // the next throws NullPointerException.
    result.setHash(rootMessage.getEpilogo().getHash());
    result.setSituacaoProtocolo(rootMessage.getOperadoraParaPrestador().getSituacaoProtocolo());
    
    return result;
  }
}
