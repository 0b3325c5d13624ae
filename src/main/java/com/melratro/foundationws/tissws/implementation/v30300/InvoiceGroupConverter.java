/*
 * Converts a batch of guides between LoteGuiasWS and the MensagemTISS root message. Toward the
 * root it builds a new CtmGuiaLote, copying five guide lists and the batch number. Toward the
 * service it passes the root's LoteGuias object on as it is.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30300.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {
  @Override
  protected Class<? extends LoteGuiasWS> getServiceClass() {
    return LoteGuiasWS.class;
  }


  @Override
  public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
    result.setPrestadorParaOperadora(prestadorOperadora);

    // With no LoteGuias or GuiasTISS in the source, PrestadorParaOperadora is left without a
    // LoteGuias.
    if (sourceMsg.getLoteGuias() != null && sourceMsg.getLoteGuias().getGuiasTISS() != null) {
      CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
      CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();

      // Each list is filled through its getter, and only these five guide kinds are carried; an
      // empty source list leaves the matching target list untouched.
      if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty()) {
        guiasTISS.getGuiaConsulta().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta());
      }
      if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty()) {
        guiasTISS.getGuiaHonorarios().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
      }
      if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty()) {
        guiasTISS.getGuiaOdonto().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto());
      }
      if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty()) {
        guiasTISS.getGuiaResumoInternacao().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
      }
      if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty()) {
        guiasTISS.getGuiaSPSADT().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
      }

      ctmGuiaLote.setGuiasTISS(guiasTISS);

      // A null NumeroLote is not set, so the new batch keeps its initial value.
      if (sourceMsg.getLoteGuias().getNumeroLote() != null) {
        ctmGuiaLote.setNumeroLote(sourceMsg.getLoteGuias().getNumeroLote());
      }

      result.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);
    }

    return result;
  }

  @Override
  public LoteGuiasWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final LoteGuiasWS result = commonServiceConvert(new LoteGuiasWS(), rootMessage, transactionType, version);

    // Nothing is rebuilt here: the root's LoteGuias is placed on the service message directly, and
    // PrestadorParaOperadora must be present.
    result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());

    return result;
  }
}
