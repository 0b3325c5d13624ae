/*
 * Converts procedure authorization answers between AutorizacaoProcedimentoWS and MensagemTISS.
 * Towards the root, the authorization block is placed under operadoraParaPrestador as is. Towards
 * the service, the block is rebuilt: an error message alone is carried over; otherwise each
 * authorization variant found (service, hospitalization, dental, extension) is copied into a new
 * CtSituacaoAutorizacao. Each variant replaces the whole result object, so when several are
 * present only the last one checked survives.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.AutorizacaoProcedimentoWS;
import br.gov.vellavo.tissnet.ws.v30302.CtMotivoGlosa;
import br.gov.vellavo.tissnet.ws.v30302.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v30302.CtmAutorizacaoInternacao;
import br.gov.vellavo.tissnet.ws.v30302.CtmAutorizacaoProrrogacao;
import br.gov.vellavo.tissnet.ws.v30302.CtoAutorizacaoServico;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class ServiceAuthorizationConverter extends VersionedMessageConverter<AutorizacaoProcedimentoWS> {

    @Override
    public MensagemTISS toRootMessage(final AutorizacaoProcedimentoWS sourceMsg, final String transactionType, final String version) {
        MensagemTISS result = super.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        // The source's authorization block is attached by reference; a null block leaves
        // autorizacaoServicos null.
        result.getOperadoraParaPrestador().setAutorizacaoServicos(sourceMsg.getAutorizacaoProcedimento());
        return result;
    }

    @Override
    public AutorizacaoProcedimentoWS toServiceMessage(final MensagemTISS rootMessage, final String transactionType, final String version) {
        // The common service conversion fills the shared parts. The authorization body is handled
        // only when operadoraParaPrestador carries autorizacaoServicos, and a missing
        // operadoraParaPrestador makes the next line throw a NullPointerException.
        AutorizacaoProcedimentoWS result = commonServiceConvert(new AutorizacaoProcedimentoWS(), rootMessage, transactionType, version);

        if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos() != null) {

            // This placeholder keeps autorizacaoProcedimento non-null for the error branch and for
            // the case where no variant is present; each variant block below discards it and sets
            // a new object.
            result.setAutorizacaoProcedimento(tissFactory.createCtSituacaoAutorizacao());

            // With mensagemErro set, the error is the only thing copied and all authorization
            // variants are ignored.
            if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro() != null) {
                CtMotivoGlosa motivo = new CtMotivoGlosa();
                motivo = rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getMensagemErro();
                result.getAutorizacaoProcedimento().setMensagemErro(motivo);
            } else {
                // The variant checks run in the order service, hospitalization, dental, extension,
                // and each replaces autorizacaoProcedimento. For example, a root with both a
                // service and an extension authorization ends with only the extension in the
                // result.
                if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico() != null) {
                    final CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
                    // The service variant is passed through by reference, whereas the other three
                    // variants are rebuilt into new objects.
                    ctSituacaoAutorizacao.setAutorizacaoServico(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServico());
                    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
                }

                if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao() != null) {
                    final CtmAutorizacaoInternacao ctmAutorizacaoInternacao = new CtmAutorizacaoInternacao();
                    // Copies four hospitalization fields into a new CtmAutorizacaoInternacao
                    // instead of passing the source object through.
                    ctmAutorizacaoInternacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getAutorizacaoDosServicos());
                    ctmAutorizacaoInternacao.setDataProvavelAdmissao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getDataProvavelAdmissao());
                    ctmAutorizacaoInternacao.setQtdDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getQtdDiariasAutorizadas());
                    ctmAutorizacaoInternacao.setTipoAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoInternacao().getTipoAcomodacaoAutorizada());

                    final CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
                    ctSituacaoAutorizacao.setAutorizacaoInternacao(ctmAutorizacaoInternacao);

                    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
                }

                if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto() != null) {
                    final CtoAutorizacaoServico ctoAutorizacaoServico = new CtoAutorizacaoServico();
                    // Dental data is copied field by field into a new CtoAutorizacaoServico. Its
                    // procedimentosAutorizados list is filled with addAll on the new object's
                    // list, so the elements are shared with the source.
                    ctoAutorizacaoServico.setDadosAutorizacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getDadosAutorizacao());
                    ctoAutorizacaoServico.setIdentificadorBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getIdentificadorBeneficiario());
                    ctoAutorizacaoServico.setMotivosNegativa(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getMotivosNegativa());
                    ctoAutorizacaoServico.setNomeBeneficiario(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNomeBeneficiario());
                    ctoAutorizacaoServico.setNumeroCarteira(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCarteira());
                    ctoAutorizacaoServico.setNumeroCNS(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getNumeroCNS());
                    ctoAutorizacaoServico.setPrestadorAutorizado(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getPrestadorAutorizado());
                    ctoAutorizacaoServico.setStatusSolicitacao(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getStatusSolicitacao());
                    ctoAutorizacaoServico.getProcedimentosAutorizados().addAll(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoServicoOdonto().getProcedimentosAutorizados());

                    final CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
                    ctSituacaoAutorizacao.setAutorizacaoServicoOdonto(ctoAutorizacaoServico);

                    result.setAutorizacaoProcedimento(ctSituacaoAutorizacao);
                }

                if (rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao() != null) {
                    final CtmAutorizacaoProrrogacao ctmAutorizacaoProrrogacao = new CtmAutorizacaoProrrogacao();
                    // Three extension fields are copied into a new CtmAutorizacaoProrrogacao;
                    // because it is checked last, this variant wins over any other that is
                    // present.
                    ctmAutorizacaoProrrogacao.setAcomodacaoAutorizada(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAcomodacaoAutorizada());
                    ctmAutorizacaoProrrogacao.setAutorizacaoDosServicos(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getAutorizacaoDosServicos());
                    ctmAutorizacaoProrrogacao.setDiariasAutorizadas(rootMessage.getOperadoraParaPrestador().getAutorizacaoServicos().getAutorizacaoProrrogacao().getDiariasAutorizadas());

                    final CtSituacaoAutorizacao ctSituacaoAutorizacao = new CtSituacaoAutorizacao();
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
