/*
 * Maps the protocol-status request SolicitacaoStatusProtocoloWS to and from the root MensagemTISS.
 * The common fields go through commonRootConvert or commonServiceConvert, and the request object
 * itself is passed whole between the source and the PrestadorParaOperadora branch of the root.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusProtocoloWS;

public class RequestProtocolStatusConverter extends VersionedMessageConverter<SolicitacaoStatusProtocoloWS> {

    
    @Override
    protected Class<? extends SolicitacaoStatusProtocoloWS> getServiceClass() {
        return SolicitacaoStatusProtocoloWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoStatusProtocoloWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // This createPrestadorOperadora result replaces the branch set on the line above, so the
        // request is attached to a new branch. A null request in the source is attached as null.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitacaoStatusProtocolo(sourceMsg.getSolicitacaoStatusProtocolo());
        return result;
    }

    @Override
    public SolicitacaoStatusProtocoloWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        SolicitacaoStatusProtocoloWS result = commonServiceConvert(new SolicitacaoStatusProtocoloWS(), rootMessage, transactionType, version);
        // The root must carry PrestadorParaOperadora, which is read here without a null check.
        result.setSolicitacaoStatusProtocolo(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo());
        return result;
    }
}
