/*
 * Converts the operator's receipt for a beneficiary communication between ReciboComunicacaoWS and
 * the MensagemTISS root message. After the shared header conversion, each direction copies the
 * error and the inner receipt independently, and keeps an error only when its CodigoGlosa is set.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS> {
  @Override
  protected Class<? extends ReciboComunicacaoWS> getServiceClass() {
    return ReciboComunicacaoWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    // The setters below call getReciboComunicacao() on this without a null check, so one is
    // created whenever the source has a receipt.
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    if (sourceMsg.getReciboComunicacao() != null) {
      result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
    }

    // A MensagemErro with a null CodigoGlosa is not copied. For example, a source with such an
    // error and an inner receipt yields a result with only the receipt.
    if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getMensagemErro() != null && sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
      result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
    }

    if (sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getReciboComunicacao() != null) {
      result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
    }

    return result;
  }

  @Override
  public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final ReciboComunicacaoWS result = commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);

    // The service side always gets a CtReciboComunicacao, so it is never null, even when the root
    // carries no receipt.
    if (result.getReciboComunicacao() == null) {
      result.setReciboComunicacao(new CtReciboComunicacao());
    }

    // OperadoraParaPrestador is read without a null check and must be present; a missing
    // ReciboComunicacao just leaves the new receipt empty.
    if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null) {
      result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
    }

    // This is checked separately from the error, so both parts can be copied together.
    if (rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null) {
      result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
    }

    return result;
  }
}
