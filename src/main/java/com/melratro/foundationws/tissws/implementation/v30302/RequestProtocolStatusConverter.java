/*
 * Moves a protocol-status request between its SolicitacaoStatusProtocoloWS wrapper and the
 * MensagemTISS root under prestadorParaOperadora. The request object is passed through whole in
 * both directions, after the base converter's common step.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

    @Override
    protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
        return SolicitacaoStatusProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // The fresh prestadorParaOperadora set here is the one the request is attached to in the
        // next step.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());
        return result;
    }


    @Override
    public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        SolicitacaoStatusProtocoloWS result = commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
        // prestadorParaOperadora is read without a check, so a root lacking it throws
        // NullPointerException.
        result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
        return result;
    }


}
