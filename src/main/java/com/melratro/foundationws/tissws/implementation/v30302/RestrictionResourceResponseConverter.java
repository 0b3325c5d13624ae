/*
 * Converts a recebimentoRecurso response between its ProtocoloRecebimentoRecursoWS wrapper and the
 * MensagemTISS root under operadoraParaPrestador. In both directions an error message takes
 * precedence over a protocol, so at most one of them is carried. Toward the root the receipt
 * container is always created. Toward the service the container and an empty protocol are created
 * first, then overwritten or cleared.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30302.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

    @Override
    protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
        return ProtocoloRecebimentoRecursoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(new OperadoraPrestador());
        CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
        result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);

        // sourceMsg must carry recebimentoRecurso, as it is read without a check. If both an error
        // and a protocol are present, only the error is copied; if neither is, the root receives
        // an empty recebimentoRecursoGlosa.
        if (sourceMsg.getRecebimentoRecurso().getMensagemErro() != null) {
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
        } else if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null) {
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
        }
        return result;
    }


    @Override
    public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
        ProtocoloRecebimentoRecursoWS result = commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);

        // The null check keeps any recebimentoRecurso the result already holds after
        // commonServiceConvert; a new one is made only when none is set.
        if(result.getRecebimentoRecurso() == null) {
            result.setRecebimentoRecurso(new CtRecebimentoRecurso());
        }
        // An empty protocol is set first. It stays in the result when neither value is present,
        // and is cleared when an error is copied.
        result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
        // The root must carry operadoraParaPrestador and recebimentoRecursoGlosa. For example, an
        // error plus a protocol yields the error with protocoloRecebimento set to null, while a
        // protocol alone replaces the empty placeholder.
        if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
            result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
            result.getRecebimentoRecurso().setProtocoloRecebimento(null);
        } else if(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null) {
            result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
        }

        return result;
    }
}
