/*
 * Converts a batch of guide attachments in both directions between its service-level form,
 * LoteAnexoWS, and the common MensagemTISS root message. Each direction starts from the shared
 * header handled by commonRootConvert or commonServiceConvert. It then builds a fresh
 * AnexosGuiasTISS holder and carries over one kind of attachment plus the batch number. Both
 * methods choose the attachment with the same precedence, so a message converted one way and back
 * keeps the same attachment kind.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30300.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {
  @Override
  protected Class<? extends LoteAnexoWS> getServiceClass() {
    return LoteAnexoWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

    final CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();

    // Only one attachment kind is copied, tried in the order AnexoSolicitacaoRadio,
    // AnexoSolicitacaoQuimio, AnexoSolicitacaoOPME, then the AnexoSituacaoInicial list. For
    // example, a source holding both a Radio and a Quimio request yields a holder with just the
    // Radio request.
    if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
    }
    else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
    }
    else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
    }
    else {
      // The list is filled through its getter, so the new holder receives the source entries; an
      // empty source list leaves the holder's list as it is.
      if (!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
        anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
      }
    }

    CtAnexoLote ctAnexoLote = new CtAnexoLote();

    // The new CtAnexoLote is attached first, so the next two lines can fill it through the root
    // message's getters.
    result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
    result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
    result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());

    return result;
  }

  @Override
  public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final LoteAnexoWS result = commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);

    final CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();

    // Uses the same precedence as toRootMessage, here read from the root's PrestadorParaOperadora,
    // which must carry a LoteAnexos.
    if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoRadio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
    }
    else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
    }
    else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
      anexosGuiasTISS.setAnexoSolicitacaoOPME(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
    }
    else {
      if (!rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
        anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial());
      }
    }

    CtAnexoLote ctmAnexoLote = new CtAnexoLote();

    ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
    ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());

    result.setLoteAnexo(ctmAnexoLote);

    return result;
  }
}
