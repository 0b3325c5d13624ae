/*
 * Converts procedure requests between SolicitacaoProcedimentoWS and MensagemTISS. Toward the root
 * the whole request object is placed in a newly built provider-to-operator section. Back toward
 * the service message a new CtSolicitacaoProcedimento is assembled from the root's request. Each
 * of solicitacaoInternacao, solicitacaoOdontologia, solicitacaoProrrogacao and solicitacaoSPSADT
 * is copied only when present.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtSolicitacaoProcedimento;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.PrestadorOperadora;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoProcedimentoWS;

public class RequestProcedureConverter
    extends VersionedMessageConverter<SolicitacaoProcedimentoWS>
{

    @Override
    protected Class<? extends SolicitacaoProcedimentoWS> getServiceClass()
    {
        return SolicitacaoProcedimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( SolicitacaoProcedimentoWS sourceMsg , String transactionType , String version )
    {

        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );
        result.setPrestadorParaOperadora( tissFactory.createMensagemTISS().getPrestadorParaOperadora() );
        // A plain new PrestadorOperadora holds the request, and the source's request is set on it
        // as it is.
        PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
        result.setPrestadorParaOperadora( prestadorOperadora );

        result.getPrestadorParaOperadora().setSolicitacaoProcedimento( sourceMsg.getSolicitacaoProcedimento() );

        return result;
    }

    @Override
    public SolicitacaoProcedimentoWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        SolicitacaoProcedimentoWS result = this.commonServiceConvert( new SolicitacaoProcedimentoWS() , rootMessage , transactionType , version );

        // The service message always receives a new request object. If the root's request has none
        // of the four kinds set, that object comes back with all four unset.
        result.setSolicitacaoProcedimento( new CtSolicitacaoProcedimento() );

        // The root must have a provider-to-operator section holding a request, since both are
        // dereferenced without a check. Each kind is copied only when it is non-null, so a root
        // with, for example, solicitacaoInternacao and solicitacaoProrrogacao yields a request
        // with just those two; no other field of the root's request is carried.
        if ( rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoInternacao() != null )
        {
            result.getSolicitacaoProcedimento().setSolicitacaoInternacao(
                rootMessage.getPrestadorParaOperadora().
                    getSolicitacaoProcedimento().getSolicitacaoInternacao() );
        }
        if ( rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() != null )
        {
            result.getSolicitacaoProcedimento().setSolicitacaoOdontologia(
                rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoOdontologia() );
        }
        if ( rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() != null )
        {
            result.getSolicitacaoProcedimento().setSolicitacaoProrrogacao( rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoProrrogacao() );
        }
        if ( rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() != null )
        {
            result.getSolicitacaoProcedimento().setSolicitacaoSPSADT(
                rootMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento().getSolicitacaoSPSADT() );
        }

        return result;
    }

}
