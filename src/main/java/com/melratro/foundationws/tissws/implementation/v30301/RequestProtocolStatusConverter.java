/*
 * Converts protocol-status requests between SolicitacaoStatusProtocoloWS and MensagemTISS. Toward
 * the root, the request is placed in a factory-built provider-to-operator section of the result of
 * the inherited common conversion. Back toward the service message, it is read from that section
 * as it is.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter
    extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS>
{

    @Override
    protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass()
    {
        return SolicitacaoStatusProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( SolicitacaoStatusProtocoloWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );
        result.setPrestadorParaOperadora( tissFactory.createMensagemTISS().getPrestadorParaOperadora() );
        result.setPrestadorParaOperadora( tissFactory.createPrestadorOperadora() );
        // The source request is set without a null check; a missing request leaves the new section
        // without one.
        result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo( sourceMsg.getSolicitacaoStatusProtocolo() );
        return result;
    }

    @Override
    public SolicitacaoStatusProtocoloWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        SolicitacaoStatusProtocoloWS result = this.commonServiceConvert( new SolicitacaoStatusProtocoloWS() , rootMessage , transactionType , version );
        // The root must carry a provider-to-operator section, since it is dereferenced here
        // without a check.
        result.setSolicitacaoStatusProtocolo( rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() );
        return result;
    }

}
