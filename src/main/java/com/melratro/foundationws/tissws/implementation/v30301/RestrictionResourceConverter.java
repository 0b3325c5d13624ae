/*
 * Converts LoteRecursoGlosaWS batches into MensagemTISS. The inherited common conversion builds
 * the root, and the source's loteRecurso becomes the recursoGlosa of a factory-built
 * provider-to-operator section.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.LoteRecursoGlosaWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

public class RestrictionResourceConverter
    extends VersionedMessageConverter<LoteRecursoGlosaWS>
{

    @Override
    protected Class<? extends LoteRecursoGlosaWS> getServiceClass()
    {
        return LoteRecursoGlosaWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( LoteRecursoGlosaWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );

        result.setPrestadorParaOperadora( tissFactory.createPrestadorOperadora() );
        // The field is named loteRecurso on the service message and recursoGlosa on the root; it
        // is set as it is, null included.
        result.getPrestadorParaOperadora().setRecursoGlosa( sourceMsg.getLoteRecurso() );

        return result;
    }

    @Override
    public LoteRecursoGlosaWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        return null;
    }

}
