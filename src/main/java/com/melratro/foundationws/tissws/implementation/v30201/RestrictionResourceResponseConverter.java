/*
 * Converts the response ProtocoloRecebimentoRecursoWS to and from the root MensagemTISS, with the
 * payload under OperadoraParaPrestador.RecebimentoRecursoGlosa. In both directions an error takes
 * precedence: when a MensagemErro is present, the protocol is not copied, and the protocol is
 * carried over only when there is no error. Toward the service, a placeholder protocol is
 * installed first and then kept, replaced or cleared depending on what the root holds.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30201.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

    
    @Override
    protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
        return ProtocoloRecebimentoRecursoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(
            ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType,
            String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

        // The container is attached before the source is inspected, so the root always has a
        // RecebimentoRecursoGlosa. The source's RecebimentoRecurso is read without a check and
        // must be present.
        CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
        result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);
        // The error comes first: a source with both an error and a protocol yields only the error
        // in the root.
        if(sourceMsg.getRecebimentoRecurso().getMensagemErro() != null){
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
        } else if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null) {
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
        }
        
        return result;
    }

    @Override
    public ProtocoloRecebimentoRecursoWS toServiceMessage(
            MensagemTISS rootMessage, String transactionType, String version) {
        ProtocoloRecebimentoRecursoWS result = commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);
        // If the result already has a RecebimentoRecurso after commonServiceConvert, that one is
        // kept; a new one is created only when it is missing.
        if (result.getRecebimentoRecurso() == null) {
            result.setRecebimentoRecurso(new CtRecebimentoRecurso());
        }
        
        // An empty CtRecursoGlosaRecebimento is set first. It is replaced only when the root has a
        // protocol and no error, and it is cleared when the root has an error, so an error response
        // carries no protocol.
        result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
        // OperadoraParaPrestador and RecebimentoRecursoGlosa are read unchecked and must be
        // present. For example, an error plus a protocol gives a null protocol and the error; a
        // protocol alone replaces the placeholder; neither leaves the empty placeholder in place.
        if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
            result.getRecebimentoRecurso().setProtocoloRecebimento(null);
            result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
        } else if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null) {
            result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
        }
        
        return result;
    }
}
