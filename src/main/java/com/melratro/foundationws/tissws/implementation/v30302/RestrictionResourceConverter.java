/*
 * Converts a LoteRecursoGlosaWS message into the MensagemTISS root, placing its loteRecurso under
 * prestadorParaOperadora as recursoGlosa after the base converter's common step.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class RestrictionResourceConverter extends VersionedMessageConverter<LoteRecursoGlosaWS> {


    @Override
    protected Class<? extends LoteRecursoGlosaWS> getServiceClass() {
        return LoteRecursoGlosaWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(LoteRecursoGlosaWS sourceMsg, String transactionType, String version) {
        MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        // The source field is loteRecurso while the root slot is recursoGlosa. The object is
        // attached as it is with no null check, so a null lote leaves the slot empty.
        result.getPrestadorParaOperadora().setRecursoGlosa(sourceMsg.getLoteRecurso());
        return result;
    }


    @Override
    public LoteRecursoGlosaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {

        return null;
    }
}
