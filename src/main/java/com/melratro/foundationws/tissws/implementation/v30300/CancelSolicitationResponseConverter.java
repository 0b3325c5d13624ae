/*
 * Converts the operator's receipt for a guide cancellation between ReciboCancelaGuiaWS and the
 * MensagemTISS root message. After the shared header conversion, each direction copies the error
 * and the inner receipt separately, so, unlike the attachment receipt, both can travel together.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS> {
  @Override
  protected Class<? extends ReciboCancelaGuiaWS> getServiceClass() {
    return ReciboCancelaGuiaWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    // The setters below use its ReciboCancelaGuia without a null check, so one is created
    // whenever the source has a receipt.
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    if (sourceMsg.getReciboCancelaGuia() != null) {
      result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
    }

    // Each part is checked on its own. For example, a source with both a MensagemErro and an inner
    // ReciboCancelaGuia fills both, and one with neither leaves an empty CtReciboCancelaGuia.
    if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getMensagemErro() != null) {
      result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
    }

    if (sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null) {
      result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
    }

    return result;
  }

  @Override
  public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final ReciboCancelaGuiaWS result = commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);

    // The service side always gets a CtReciboCancelaGuia, even when the root has none, so callers
    // see an empty receipt rather than null.
    if (result.getReciboCancelaGuia() == null) {
      result.setReciboCancelaGuia(new CtReciboCancelaGuia());
    }

    // The root's OperadoraParaPrestador is read without a null check and must be present; its
    // ReciboCancelaGuia may be absent.
    if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null) {
      result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
    }

    if (rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null) {
      result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
    }

    return result;
  }
}
