/*
 * Moves a SolicitacaoStatusRecursoGlosaWS request between its service wrapper and the root TISS
 * message, in both directions. The Cabecalho and the hash are passed across by reference. The
 * status payload moves between the wrapper and the PrestadorParaOperadora section of the root
 * message.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {

      /**
       * Per-instance object factory that creates both the root message and the wrapper in this
       * converter.
       */
      private ObjectFactory factory = new ObjectFactory();
      
      @Override
      public MensagemTISS toRootMessage(SolicitacaoStatusRecursoGlosaWS sourceMsg, String transactionType,
          String version) {
        
        MensagemTISS mensagemTISS = factory.createMensagemTISS();
        
        mensagemTISS.setCabecalho(sourceMsg.getCabecalho());
        
        // The section must exist before the next line, because that line reads it back through the
        // getter to set the payload.
        mensagemTISS.setPrestadorParaOperadora(factory.createPrestadorOperadora());
        mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());
        
        // A fresh Epilogo is created so that the hash has somewhere to go, while the Cabecalho
        // above is shared rather than copied.
        mensagemTISS.setEpilogo(factory.createEpilogo());
        mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());
        
        return mensagemTISS;
      }

      @Override
      public SolicitacaoStatusRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
          String version) {
        
        SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = factory.createSolicitacaoStatusRecursoGlosaWS();
        solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
        // Requires a non-null PrestadorParaOperadora section, and below it a non-null Epilogo, in
        // the root message; if either is missing, a NullPointerException is thrown.
        solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
        
        solicitacaoStatusRecursoGlosaWS.setHash( rootMessage.getEpilogo().getHash());
                
        return solicitacaoStatusRecursoGlosaWS;
      }

      @Override
      protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
          return SolicitacaoStatusRecursoGlosaWS.class;
      }

}
