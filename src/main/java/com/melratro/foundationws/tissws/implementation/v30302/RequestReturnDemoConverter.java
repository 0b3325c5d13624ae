/*
 * Moves a solicitacaoDemonstrativoRetorno request between its SolicitacaoDemonstrativoRetornoWS
 * wrapper and the MensagemTISS root under prestadorParaOperadora. The request object is handed
 * over whole in both directions, after the base converter's common step, with no field-level
 * copying.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

    @Override
    protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
        return SolicitacaoDemonstrativoRetornoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // The request is attached to this fresh prestadorParaOperadora; a null source request just
        // leaves that slot empty.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
        return result;
    }


    @Override
    public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        SolicitacaoDemonstrativoRetornoWS result = commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
        // The root must carry prestadorParaOperadora, as it is read without a null check.
        result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
        return result;
    }

}
