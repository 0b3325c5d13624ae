/*
 * Converts an eligibility answer between RespostaElegibilidadeWS and the MensagemTISS root
 * message. After the shared header conversion, both directions ensure the answer container exists.
 * They then copy the error and the eligibility receipt independently, keeping an error only when
 * it has a CodigoGlosa.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.RespostaElegibilidadeWS;

public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS> {
  @Override
  protected Class<? extends RespostaElegibilidadeWS> getServiceClass() {
    return RespostaElegibilidadeWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(RespostaElegibilidadeWS sourceMsg, String transactionType, String version) {
    final MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    // This is created unconditionally, so the root holds a RespostaElegibilidade even when nothing
    // is copied into it.
    result.getOperadoraParaPrestador().setRespostaElegibilidade(tissFactory.createOperadoraPrestadorRespostaElegibilidade());

    // The source's RespostaElegibilidade is read without a null check, so it must be present. A
    // MensagemErro whose CodigoGlosa is null is dropped, leaving the result's MensagemErro unset.
    if (sourceMsg.getRespostaElegibilidade().getMensagemErro() != null && sourceMsg.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
      result.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(sourceMsg.getRespostaElegibilidade().getMensagemErro());
    }

    if (sourceMsg.getRespostaElegibilidade().getReciboElegibilidade() != null) {
      result.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(sourceMsg.getRespostaElegibilidade().getReciboElegibilidade());
    }

    return result;
  }

  @Override
  public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    final RespostaElegibilidadeWS result = commonServiceConvert(new RespostaElegibilidadeWS(), rootMessage, transactionType, version);

    if (result.getRespostaElegibilidade() == null) {
      result.setRespostaElegibilidade(new CtRespostaElegibilidade());
    }

    // Applies the same rule as toRootMessage; the root must carry OperadoraParaPrestador and its
    // RespostaElegibilidade.
    if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null && rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null) {
      result.getRespostaElegibilidade().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
    }

    if (rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null) {
      result.getRespostaElegibilidade().setReciboElegibilidade(rootMessage.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
    }

    return result;
  }
}
