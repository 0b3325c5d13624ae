/*
 * Converts a batch-receipt response between ProtocoloRecebimentoWS and the root TISS message,
 * carrying both the receipt protocol and any error message. toRootMessage installs a new operator
 * section and receipt block, then copies whichever of the two the source has. toServiceMessage
 * rebuilds the protocol field by field into new objects, including a new detail block. When the
 * root has no protocol, it falls back to the error message. Unlike ReceiptProtocolConverter, both
 * directions keep the error, and the service side prefers the protocol when both are set.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30400.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30400.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {
  
  @Override
  protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
    return ProtocoloRecebimentoWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    result.setOperadoraParaPrestador(tissFactory.createMensagemTISS().getOperadoraParaPrestador());
    
    OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
    result.setOperadoraParaPrestador(operadoraPrestador);
    
    // The receipt block is attached even when the source has none, so the root always has one for
    // toServiceMessage to read.
    CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
    result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);
    
    // Protocol and error are copied independently, so a source holding both yields a root holding
    // both.
    if (sourceMsg.getRecebimentoLote() != null) {
      if (sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null) {
        result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
      }
      if (sourceMsg.getRecebimentoLote().getMensagemErro() != null) {
        result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
      }
    }
    
    return result;
  }

  @Override
  public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    ProtocoloRecebimentoWS result = commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);

    // The root must have an operator section and a receipt block, or this throws
    // NullPointerException. When a protocol exists, the error message is not copied.
    if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null) {

      result.setRecebimentoLote(new CtRecebimentoLote());

      // The protocol is rebuilt instead of reusing the root's object. Only provider data, send
      // date, batch number, ANS registration and the detail built below are set on it.
      CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
      ctProtocoloRecebimento.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDadosPrestador());
      ctProtocoloRecebimento.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDataEnvioLote());
      ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getNumeroLote());
      ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getRegistroANS());
      
      // A root protocol without a detail block throws NullPointerException on the next line.
      // Guides, number and total are copied as they are, while the glosa is set only when present.
      CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();  
      ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
      
      if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo() != null) {
        ctProtocoloDetalhe.setGlosaProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo());
      }
      
      ctProtocoloDetalhe.setNumeroProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
      ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo());

      ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);
      
      result.getRecebimentoLote().setProtocoloRecebimento(ctProtocoloRecebimento);

    } else if (rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null) {
      // Reached only when the root has no protocol, so the service message gets a new receipt
      // block holding just the error. With neither a protocol nor an error, no receipt block is
      // set.
      result.setRecebimentoLote(new CtRecebimentoLote());
      result.getRecebimentoLote().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
    }
    
    return result;
  }
}
