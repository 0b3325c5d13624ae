/*
 * Moves an AutorizacaoProcedimentoWS answer between its service wrapper and the root TISS message.
 * Toward the root, the whole authorization object is placed in the OperadoraParaPrestador section
 * by reference. Toward the service, the result is rebuilt: a MensagemErro wins outright, and
 * otherwise the authorization variants are copied into new status objects. The common helpers and
 * tissFactory are inherited from VersionedMessageConverter.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30201.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30201.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30201.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30201.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30201.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

public class ServiceAuthorizationConverter extends VersionedMessageConverter<AutorizacaoProcedimentoWS> {

  @Override
  public MensagemTISS toRootMessage(AutorizacaoProcedimentoWS sourceMsg, String transactionType, String version) {

    MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

    result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

    // The source authorization is shared as it is; a null value leaves the section without
    // AutorizacaoServicos.
    result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());

    return result;
  }

  @Override
  public AutorizacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
    // Requires a non-null OperadoraParaPrestador section in the root message.
    AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage, transactionType, version);

    if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {
      // Starts with an empty status object, which stays in place when neither a MensagemErro nor
      // any variant is present.
      result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());

      // When a MensagemErro is present, only the error is carried and every variant below is
      // ignored.
      if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {
        CtMotivoGlosa motivo = new CtMotivoGlosa();
        motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();
        // The error object is shared with the root message, not copied.
        result.getAutorizacaoProcedimento().setMensagemErro(motivo);
      } else {

        // Each variant branch builds its own CtSituacaoAutorizacao and replaces the result's, so
        // when several variants are non-null the last one checked wins. The order is
        // AutorizacaoServico, AutorizacaoInternacao, AutorizacaoServicoOdonto,
        // AutorizacaoProrrogacao. For example, with both AutorizacaoServico and
        // AutorizacaoProrrogacao set, the result holds only AutorizacaoProrrogacao.
        if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico() != null) {
          CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

          // The AutorizacaoServico object is shared by reference, whereas the other variants are
          // copied field by field into new objects.
          ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico());

          result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
        }

        if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao() != null) {
          // Only these four fields are carried into the new object; any other field of the source
          // stays unset on the copy.
          CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();

          ctmAutorizacaoInternacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoInternacao().getAutorizacaoDosServicos());
          ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoInternacao().getDataProvavelAdmissao());
          ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoInternacao().getQtdDiariasAutorizadas());
          ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoInternacao().getTipoAcomodacaoAutorizada());

          CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

          ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);

          result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
        }

        if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto() != null) {
          // Eight fields are set and the ProcedimentosAutorizados entries are appended; any other
          // field of the source stays unset on the copy.
          CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();

          ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getDadosAutorizacao());
          ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());
          ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getMotivosNegativa());
          ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getNomeBeneficiario());
          ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getNumeroCarteira());
          ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto()
              .getNumeroCNS());
          ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getPrestadorAutorizado());
          ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoServicoOdonto().getStatusSolicitacao());
          // Entries are appended to the new object's list, so the element objects themselves
          // remain shared with the root message.
          ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(
              rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());

          CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

          ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);

          result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
        }

        if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {
          // Three fields are copied; because this is the last branch checked, this variant
          // overrides any variant set earlier.
          CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();

          ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoProrrogacao().getAcomodacaoAutorizada());
          ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoProrrogacao().getAutorizacaoDosServicos());
          ctmAutorizacaoProrrogacao.setDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos()
              .getAutorizacaoProrrogacao().getDiariasAutorizadas());

          CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();

          ctSituacaoAutorizacao.setAutorizacaoProrrogacao(ctmAutorizacaoProrrogacao);

          result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
        }
      }
    }

    return result;
  }

  @Override
  protected Class<? extends AutorizacaoProcedimentoWS> getServiceClass() {
    return AutorizacaoProcedimentoWS.class;
  }

}
