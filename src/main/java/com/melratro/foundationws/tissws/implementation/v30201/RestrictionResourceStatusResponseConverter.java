/*
 * Moves a SituacaoProtocoloRecursoWS answer between its service wrapper and the root TISS message.
 * Toward the root it relies on the inherited commonRootConvert and tissFactory and places the
 * response in the OperadoraParaPrestador section. Toward the service it copies the Cabecalho and,
 * when it is present, the response object itself.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtRespostaGlosa;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.SituacaoProtocoloRecursoWS;

public class RestrictionResourceStatusResponseConverter extends VersionedMessageConverter<SituacaoProtocoloRecursoWS> {

      
      /**
       * Only the service direction uses this factory, to create the wrapper; the root direction
       * uses the inherited tissFactory.
       */
      private ObjectFactory factory = new ObjectFactory();
      
      @Override
      public MensagemTISS toRootMessage(SituacaoProtocoloRecursoWS sourceMsg, String transactionType,
          String version) {
        
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        
        // An empty CtRespostaGlosa is set first, so the OperadoraParaPrestador section always
        // carries a response even when the source has none.
        CtRespostaGlosa respostaRecursoGlosa = tissFactory.createCtRespostaGlosa();
        result.getOperadoraParaPrestador().setRespostaRecursoGlosa(respostaRecursoGlosa);
        
        // A non-null source response replaces the empty placeholder, by reference.
        if (sourceMsg.getSituacaoProtocoloRecurso() != null) {
          result.getOperadoraParaPrestador().setRespostaRecursoGlosa(sourceMsg.getSituacaoProtocoloRecurso());
        }
        return result;
      }

      @Override
      public SituacaoProtocoloRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
          String version) {
        SituacaoProtocoloRecursoWS situacaoProtocoloRecursoWS = factory.createSituacaoProtocoloRecursoWS();
        
        situacaoProtocoloRecursoWS.setCabecalho(rootMessage.getCabecalho());
        
        // Each level is null-checked, so a root message without the section or without the
        // response yields a wrapper holding only the Cabecalho.
        if (rootMessage.getOperadoraParaPrestador() != null) {
  
          if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
            // Both branches store the same response object, so any non-null response is carried
            // across whether or not its MensagemErro is set.
            if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa().getMensagemErro() != null) {
              situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
   
            } else if (rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa() != null) {
              situacaoProtocoloRecursoWS.setSituacaoProtocoloRecurso(rootMessage.getOperadoraParaPrestador().getRespostaRecursoGlosa());
            }
          }
  
        }
        return situacaoProtocoloRecursoWS;
      }

      @Override
      protected Class<? extends SituacaoProtocoloRecursoWS> getServiceClass() {
          return SituacaoProtocoloRecursoWS.class;
      }

}
