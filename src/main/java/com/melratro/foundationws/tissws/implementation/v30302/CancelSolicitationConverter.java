/*
 * Moves a guide-cancellation request between the CancelaGuiaWS service message and the root
 * MensagemTISS, passing the CancelaGuia element across whole without inspecting it.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS>
{

    protected @Override Class<? extends CancelaGuiaWS> getServiceClass()
    {
        return CancelaGuiaWS.class;
    }

    public @Override MensagemTISS toRootMessage(CancelaGuiaWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        // The PrestadorParaOperadora body is created before the next line dereferences it.
        result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setCancelaGuia(sourceMsg.getCancelaGuia());

        return result;
    }

    public @Override CancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        CancelaGuiaWS result = this.commonServiceConvert(new CancelaGuiaWS(), rootMessage, transactionType, version);
        // Requires a PrestadorParaOperadora in the root. A null CancelaGuia is carried over as
        // null.
        result.setCancelaGuia(rootMessage.getPrestadorParaOperadora().getCancelaGuia());
        return result;
    }

}
