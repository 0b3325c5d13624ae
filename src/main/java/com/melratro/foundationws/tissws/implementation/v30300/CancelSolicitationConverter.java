/*
 * Maps a guide cancellation request between CancelaGuiaWS and the MensagemTISS root message,
 * moving its CancelaGuia under PrestadorParaOperadora and back after the base class converts the
 * shared header.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS> {
  @Override
  protected Class<? extends CancelaGuiaWS> getServiceClass() {
    return CancelaGuiaWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

    result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());

    return result;
  }

  @Override
  public CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final CancelaGuiaWS result = commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);

    // PrestadorParaOperadora is read without a null check, so the root must carry one; a missing
    // CancelaGuia simply passes on as null.
    result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());

    return result;
  }
}
