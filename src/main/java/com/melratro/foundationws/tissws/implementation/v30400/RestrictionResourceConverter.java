/*
 * Maps a LoteRecursoGlosaWS batch onto the root TISS message. After commonRootConvert sets the
 * common fields, a new provider-to-operator section receives the source's batch as its
 * RecursoGlosa.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {
  
  @Override
  protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
    return LoteRecursoGlosaWS.class;
  }
  
  @Override
  public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg, String transactionType, String version) {
    
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
    // The batch is attached as given, with no null check, so a source without a batch leaves
    // RecursoGlosa unset.
    result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
    
    return result;
  }
  
  @Override
  public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    return null;
  }
  
}
