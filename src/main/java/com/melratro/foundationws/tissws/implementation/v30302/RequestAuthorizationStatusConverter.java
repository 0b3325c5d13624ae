/*
 * Moves an authorization-status request between its SolicitacaoStatusAutorizacaoWS wrapper and the
 * MensagemTISS root, placing it under prestadorParaOperadora. Both directions hand over the
 * request object as it is, after the base converter's common step, with no field-level copying or
 * null checks.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

    @Override
    protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
        return SolicitacaoStatusAutorizacaoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // A fresh prestadorParaOperadora is set so the request can be attached; a null source
        // request leaves it without one.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());
        return result;
    }


    @Override
    public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        SolicitacaoStatusAutorizacaoWS result = commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
        // The root must carry prestadorParaOperadora, or this throws NullPointerException.
        result.setSolicitacaoStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
        return result;
    }
}
