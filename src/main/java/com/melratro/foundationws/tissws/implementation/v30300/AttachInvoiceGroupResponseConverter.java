/*
 * Converts the operator's receipt for an attachment batch between ProtocoloRecebimentoAnexoWS and
 * the MensagemTISS root message. After the shared header conversion in the base class, both
 * directions copy at most one outcome, and MensagemErro wins over ProtocoloRecebimentoAnexo.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {
  @Override
  protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
    return ProtocoloRecebimentoAnexoWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    // The setters below call getRecebimentoAnexo() on this without a null check, so it is created
    // whenever the source has a LoteAnexo.
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

    // Without a LoteAnexo in the source, the root's OperadoraParaPrestador is returned with no
    // RecebimentoAnexo at all.
    if (sourceMsg.getLoteAnexo() != null) {
      result.getOperadoraParaPrestador().setRecebimentoAnexo(tissFactory.createOperadoraPrestadorRecebimentoAnexo());
      // The error is checked first: a source holding both an error and a protocol passes on only
      // the error.
      if (sourceMsg.getLoteAnexo().getMensagemErro() != null) {
        result.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(sourceMsg.getLoteAnexo().getMensagemErro());
      }
      else if (sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo() != null) {
        result.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo());
      }
    }

    return result;
  }

  @Override
  public ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final ProtocoloRecebimentoAnexoWS result = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);

    // An empty LoteAnexo is guaranteed here, so the service message always carries one, even when
    // the root has no RecebimentoAnexo, unlike the reverse direction.
    if (result.getLoteAnexo() == null) {
      result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
    }

    // OperadoraParaPrestador is read without a null check, so the root must have one.
    if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo() != null) {
      if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro() != null) {
        result.getLoteAnexo().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro());
      }
      else if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo() != null) {
        result.getLoteAnexo().setProtocoloRecebimentoAnexo(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo());
      }
    }

    return result;
  }
}
