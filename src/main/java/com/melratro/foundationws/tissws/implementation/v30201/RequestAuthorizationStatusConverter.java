/*
 * Maps the authorization-status request SolicitacaoStatusAutorizacaoWS to and from the root
 * MensagemTISS. After the common fields are handled by commonRootConvert or commonServiceConvert,
 * the request object is moved as a whole under the PrestadorParaOperadora branch, in either
 * direction.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoStatusAutorizacaoWS;

public class RequestAuthorizationStatusConverter extends VersionedMessageConverter<SolicitacaoStatusAutorizacaoWS> {

    
    @Override
    protected Class<? extends SolicitacaoStatusAutorizacaoWS> getServiceClass() {
        return SolicitacaoStatusAutorizacaoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoStatusAutorizacaoWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // The branch left on the result is the one from createPrestadorOperadora, which replaces
        // the value set on the line above. The source's request is then attached as is, including
        // when it is null.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitaStatusAutorizacao(sourceMsg.getSolicitacaoStatusAutorizacao());
        return result;
    }

    @Override
    public SolicitacaoStatusAutorizacaoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        SolicitacaoStatusAutorizacaoWS result = commonServiceConvert(new SolicitacaoStatusAutorizacaoWS(), rootMessage, transactionType, version);
        // PrestadorParaOperadora is read without a check, so the root must carry that branch or
        // this call cannot complete.
        result.setSolicitacaoStatusAutorizacao(rootMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao());
        return result;
    }
}
