/*
 * Converts authorization-status requests between SolicitacaoStatusAutorizacaoWS and MensagemTISS.
 * toRootMessage places the request in a factory-built provider-to-operator section of the root
 * made by the inherited common conversion. toServiceMessage reads the request back from that
 * section unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter
    extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS>
{

    @Override
    protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass()
    {
        return SolicitacaoStatusAutorizacaoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( SolicitacaoStatusAutorizacaoWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );
        result.setPrestadorParaOperadora( tissFactory.createMensagemTISS().getPrestadorParaOperadora() );
        result.setPrestadorParaOperadora( tissFactory.createPrestadorOperadora() );
        // The request object is placed as it is, without a null check; a source with no request
        // leaves the new section without one.
        result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao( sourceMsg.getSolicitacaoStatusAutorizacao() );
        return result;
    }

    @Override
    public SolicitacaoStatusAutorizacaoWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        SolicitacaoStatusAutorizacaoWS result = this.commonServiceConvert( new SolicitacaoStatusAutorizacaoWS() , rootMessage , transactionType , version );
        // The root must carry a provider-to-operator section, since it is dereferenced here
        // without a check.
        result.setSolicitacaoStatusAutorizacao( rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao() );
        return result;
    }

}
