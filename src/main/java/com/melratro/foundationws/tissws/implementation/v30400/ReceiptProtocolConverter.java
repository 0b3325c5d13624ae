/*
 * Maps a batch-receipt message, ProtocoloRecebimentoWS, to and from the root TISS message,
 * carrying only the receipt protocol. toRootMessage always creates the operator section and an
 * empty receipt block, then fills in the protocol from the source. toServiceMessage builds on
 * commonServiceConvert and attaches a new receipt block only when the root holds a protocol.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {
  
  @Override
  protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
    return ProtocoloRecebimentoWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    // The receipt block is created before the null check below, so the root always carries one.
    // toServiceMessage relies on this, because it reads the block without checking it.
    result.getOperadoraParaPrestador().setRecebimentoLote(tissFactory.createCtRecebimentoLote());
    
    // Only the receipt protocol is carried over; a source without a batch receipt yields an empty
    // receipt. Any error message in that receipt is not copied.
    if (sourceMsg.getRecebimentoLote() != null)
      result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
    
    return result;
  }
  
  @Override
  public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
    
    // A null root, or one without an operator section, yields the commonServiceConvert result with
    // no receipt block. Once the operator section exists, its receipt block must exist too, or
    // this throws NullPointerException.
    if (rootMessage != null && rootMessage.getOperadoraParaPrestador() != null && rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {
      result.setRecebimentoLote(tissFactory.createCtRecebimentoLote());
      result.getRecebimentoLote().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento());
    }
    
    return result;
  }
  
}
