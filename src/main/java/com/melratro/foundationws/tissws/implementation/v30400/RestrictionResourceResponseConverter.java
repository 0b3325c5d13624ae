/*
 * Converts a ProtocoloRecebimentoRecursoWS response to and from the root TISS message, in the
 * operator-to-provider direction. Both directions treat the error and the protocol as exclusive,
 * and the error wins. toRootMessage copies the error if present, otherwise the protocol, into a
 * new CtRecebimentoRecurso. toServiceMessage applies the same rule in reverse, on top of the
 * result of commonServiceConvert.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30400.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

  @Override
  protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
    return ProtocoloRecebimentoRecursoWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

    CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
    result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);
    
    // The source must carry a RecebimentoRecurso, otherwise this throws NullPointerException. When
    // both an error and a protocol are set, only the error reaches the root.
    if (sourceMsg.getRecebimentoRecurso().getMensagemErro() != null) {
      result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
    } else if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null) {
      result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
    }

    return result;
  }

  @Override
  public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    ProtocoloRecebimentoRecursoWS result = commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);

    // An existing block on the result is kept and only a missing one is created. The steps below
    // write its protocol and error.
    if (result.getRecebimentoRecurso() == null) {
      result.setRecebimentoRecurso(new CtRecebimentoRecurso());
    }
    // An empty protocol is the default. It stays when the root has neither an error nor a
    // protocol, and it is cleared when an error is copied.
    result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
    
    // The root must have an operator section with a RecebimentoRecursoGlosa block, otherwise this
    // throws NullPointerException. For example, a root holding both an error and a protocol yields
    // a service message with the error and a null protocol.
    if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
      result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
      result.getRecebimentoRecurso().setProtocoloRecebimento(null);
    } else if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null) {
      result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
    }

    return result;
  }
}
