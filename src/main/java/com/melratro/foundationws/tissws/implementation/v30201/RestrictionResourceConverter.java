/*
 * Converts a LoteRecursoGlosaWS batch into the root MensagemTISS by attaching its LoteRecurso as
 * RecursoGlosa under a new PrestadorParaOperadora branch. The reverse direction returns null
 * instead of building a service message.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {

    
    @Override
    protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
        return LoteRecursoGlosaWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg,
            String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        // Any PrestadorParaOperadora placed by commonRootConvert is replaced by this new branch.
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        // LoteRecurso is attached as a whole, including when it is null, with no field-by-field
        // copy.
        result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
        return result;
    }

    @Override
    public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage,
            String transactionType, String version) {
        return null;
    }
}
