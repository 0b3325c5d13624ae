/*
 * Converts solicitacaoDemonstrativoRetorno requests between SolicitacaoDemonstrativoRetornoWS and
 * MensagemTISS. Toward the root, the request is placed in a factory-built provider-to-operator
 * section of the root made by the inherited common conversion. Back toward the service message, it
 * is read from that section unchanged.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter
    extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS>
{

    @Override
    protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass()
    {
        return SolicitacaoDemonstrativoRetornoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( SolicitacaoDemonstrativoRetornoWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );
        result.setPrestadorParaOperadora( tissFactory.createMensagemTISS().getPrestadorParaOperadora() );
        result.setPrestadorParaOperadora( tissFactory.createPrestadorOperadora() );
        // The source request is set as it is, null included, so a missing request leaves the new
        // section without one.
        result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno( sourceMsg.getSolicitacaoDemonstrativoRetorno() );
        return result;
    }

    @Override
    public SolicitacaoDemonstrativoRetornoWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        SolicitacaoDemonstrativoRetornoWS result = this.commonServiceConvert( new SolicitacaoDemonstrativoRetornoWS() , rootMessage , transactionType , version );
        // The root must carry a provider-to-operator section, since it is read here without a null
        // check.
        result.setSolicitacaoDemonstrativoRetorno( rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() );
        return result;
    }

}
