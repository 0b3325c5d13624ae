/*
 * Maps a glosa resource status request between its web-service wrapper and the root MensagemTISS
 * in both directions, moving the same three parts each way: the header, the status request body
 * under prestadorParaOperadora, and the hash carried in the epilogo. Unlike converters that call
 * commonRootConvert, both directions here build objects from this class's own ObjectFactory and
 * copy references without transforming them.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ObjectFactory;
import br.gov.vellavo.tissnet.ws.v30302.SolicitacaoStatusRecursoGlosaWS;

public class RestrictionResourceStatusConverter extends VersionedMessageConverter<SolicitacaoStatusRecursoGlosaWS> {

    private ObjectFactory factory = new ObjectFactory();

    @Override
    public MensagemTISS toRootMessage(final SolicitacaoStatusRecursoGlosaWS sourceMsg, final String transactionType, final String version) {

        MensagemTISS mensagemTISS = this.factory.createMensagemTISS();
        mensagemTISS.setCabecalho(sourceMsg.getCabecalho());

        // The prestadorParaOperadora container must exist before the next line dereferences it,
        // and the epilogo must exist before its hash is set.
        mensagemTISS.setPrestadorParaOperadora(this.factory.createPrestadorOperadora());
        mensagemTISS.getPrestadorParaOperadora().setSolicitacaoStatusRecursoGlosa(sourceMsg.getSolicitacaoStatusProtocoloRecurso());
        mensagemTISS.setEpilogo(this.factory.createEpilogo());
        mensagemTISS.getEpilogo().setHash(sourceMsg.getHash());

        return mensagemTISS;
    }

    @Override
    public SolicitacaoStatusRecursoGlosaWS toServiceMessage(final MensagemTISS rootMessage, final String transactionType, final String version) {
        SolicitacaoStatusRecursoGlosaWS solicitacaoStatusRecursoGlosaWS = this.factory.createSolicitacaoStatusRecursoGlosaWS();

        solicitacaoStatusRecursoGlosaWS.setCabecalho(rootMessage.getCabecalho());
        // Assumes the root message carries both prestadorParaOperadora and epilogo; if either is
        // null, this line or the next throws a NullPointerException.
        solicitacaoStatusRecursoGlosaWS.setSolicitacaoStatusProtocoloRecurso(rootMessage.getPrestadorParaOperadora().getSolicitacaoStatusRecursoGlosa());
        solicitacaoStatusRecursoGlosaWS.setHash(rootMessage.getEpilogo().getHash());

        return solicitacaoStatusRecursoGlosaWS;
    }

    @Override
    protected Class<? extends SolicitacaoStatusRecursoGlosaWS> getServiceClass() {
        return SolicitacaoStatusRecursoGlosaWS.class;
    }

}
