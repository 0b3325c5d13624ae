/*
 * Moves a DemonstrativoRetornoWS message between its service wrapper and the root TISS message,
 * starting each direction from the inherited common conversion helpers. Toward the root, the
 * DemonstrativoRetorno block goes into the OperadoraParaPrestador section only when the Cabecalho
 * reports no FalhaNegocio. Toward the service, the block is rebuilt, and a MensagemErro takes
 * precedence over every other field.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30201.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS> {

  @Override
  protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
      return DemonstrativoRetornoWS.class;
  }

  @Override
  public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg, String transactionType, String version) {
    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
    
    // The section is always created, so a root message built here never has a null
    // OperadoraParaPrestador, even when FalhaNegocio is set.
    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
    
    // Requires a non-null source Cabecalho. When its FalhaNegocio is set, the DemonstrativoRetorno
    // block is dropped and the section stays empty.
    if (sourceMsg.getCabecalho().getFalhaNegocio() == null) {
      if (sourceMsg.getDemonstrativoRetorno() != null) {
        
        // A fresh container is built rather than sharing the source block. Its
        // DemonstrativoAnaliseConta list is filled by appending the source entries, and the four
        // fields below are shared by reference.
        result.getOperadoraParaPrestador().setDemonstrativosRetorno(new CtDemonstrativoRetorno());

        result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta()
            .addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
        
        
        result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
        result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
        result.getOperadoraParaPrestador().getDemonstrativosRetorno().setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
        result.getOperadoraParaPrestador().getDemonstrativosRetorno().setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
      }
    }
    return result;
  }

  @Override
  public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    // Requires a non-null OperadoraParaPrestador section in the root message, which toRootMessage
    // above always provides.
    DemonstrativoRetornoWS result = commonServiceConvert(new DemonstrativoRetornoWS(), rootMessage, transactionType, version);
    
    if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
      result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
      
      // A MensagemErro short-circuits the rest. For example, a block holding both a MensagemErro
      // and a DemonstrativoPagamento comes out holding only the MensagemErro.
      if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
        result.getDemonstrativoRetorno().setMensagemErro(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());
      } else {
        // Entries are appended to the new container's DemonstrativoAnaliseConta list; an empty
        // source list leaves it untouched.
        if (!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
          result.getDemonstrativoRetorno().getDemonstrativoAnaliseConta().addAll(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta());
        }
        
        // Each remaining field is copied only when it is non-null, so unset fields keep the new
        // container's defaults.
        if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {
          result.getDemonstrativoRetorno().setDemonstrativoPagamentoOdonto(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto());
        }
        
        if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento() != null) {
          result.getDemonstrativoRetorno().setDemonstrativoPagamento(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento());
        }
        
        if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
          result.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno());
        }
      }
    }
    return result;
  }
}
