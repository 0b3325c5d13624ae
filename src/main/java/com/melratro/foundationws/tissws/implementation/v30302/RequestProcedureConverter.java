/*
 * Moves a procedure request between its SolicitacaoProcedimentoWS wrapper and the MensagemTISS
 * root under prestadorParaOperadora. Toward the root, the whole solicitacaoProcedimento is
 * attached as it is. Toward the service, a new one is built and only four request kinds are copied
 * over, each only when present.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter extends VersionedMessageConverter<SolicitacaoProcedimentoWS> {

    @Override
    protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass() {
        return SolicitacaoProcedimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoProcedimentoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
        result.setPrestadorParaOperadora(prestadorOperadora);
        result.getPrestadorParaOperadora().setSolicitacaoProcedimento(sourceMsg.getSolicitacaoProcedimento());
        return result;
    }


    @Override
    public SolicitacaoProcedimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        SolicitacaoProcedimentoWS result = commonServiceConvert(new SolicitacaoProcedimentoWS(), rootMessage, transactionType, version);
        // The result always gets a solicitacaoProcedimento, so a root carrying none of the four
        // kinds yields an empty one rather than null. The root must have prestadorParaOperadora
        // and its solicitacaoProcedimento, as they are read without checks.
        result.setSolicitacaoProcedimento(new CtSolicitacaoProcedimento());
        // The four checks are independent, so every kind present in the root is copied. For
        // example, a root with both solicitacaoInternacao and solicitacaoProrrogacao produces a
        // result holding both. Any other field of the root request is not carried.
        if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null) {
            result.getSolicitacaoProcedimento().setSolicitacaoInternacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao());
        }
        if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null) {
            result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia());
        }
        if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null) {
            result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao());
        }
        if(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null) {
            result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT());
        }
        return result;
    }
}
