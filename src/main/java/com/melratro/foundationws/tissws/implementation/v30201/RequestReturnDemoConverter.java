/*
 * Maps the return-statement request SolicitacaoDemonstrativoRetornoWS to and from the root
 * MensagemTISS. The shared fields are filled by commonRootConvert or commonServiceConvert, and the
 * SolicitacaoDemonstrativoRetorno object is moved whole between the service message and the root's
 * PrestadorParaOperadora branch.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.SolicitacaoDemonstrativoRetornoWS;

public class RequestReturnDemoConverter extends VersionedMessageConverter<SolicitacaoDemonstrativoRetornoWS> {

    
    @Override
    protected Class<? extends SolicitacaoDemonstrativoRetornoWS> getServiceClass() {
        return SolicitacaoDemonstrativoRetornoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(SolicitacaoDemonstrativoRetornoWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createMensagemTISS().getPrestadorParaOperadora());
        // The branch from createPrestadorOperadora replaces the value assigned on the line above,
        // and the source's request is attached to it unchanged, null included.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        result.getPrestadorParaOperadora().setSolicitacaoDemonstrativoRetorno(sourceMsg.getSolicitacaoDemonstrativoRetorno());
        return result;
    }

    @Override
    public SolicitacaoDemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        SolicitacaoDemonstrativoRetornoWS result = commonServiceConvert(new SolicitacaoDemonstrativoRetornoWS(), rootMessage, transactionType, version);
        // PrestadorParaOperadora is dereferenced without a check, so the root must carry it for
        // this conversion to succeed.
        result.setSolicitacaoDemonstrativoRetorno(rootMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno());
        return result;
    }
}
