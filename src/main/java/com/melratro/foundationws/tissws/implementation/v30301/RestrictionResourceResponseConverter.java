/*
 * Converts ProtocoloRecebimentoRecursoWS responses to and from MensagemTISS, moving the
 * recebimentoRecurso content into and out of the root's operator-to-provider section. In both
 * directions an error message takes precedence over the receipt protocol. Toward the root, a new
 * receipt is filled with the error, or else the protocol. Toward the service message, the receipt
 * and a placeholder protocol are set up first, then replaced according to what the root holds.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30301.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter
    extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS>
{

    @Override
    protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass()
    {
        return ProtocoloRecebimentoRecursoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( ProtocoloRecebimentoRecursoWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );

        result.setOperadoraParaPrestador( tissFactory.createOperadoraPrestador() );
        // A new CtRecebimentoRecurso is attached before inspection, so the root always carries a
        // receipt even when the source has neither an error nor a protocol.
        CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
        result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa( ctRecebimentoRecurso );

        // The source must have a recebimentoRecurso, since it is dereferenced here without a
        // check. When an error is present, the protocol is not copied even if it is set.
        if ( sourceMsg.getRecebimentoRecurso().getMensagemErro() != null )
        {
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro( sourceMsg.getRecebimentoRecurso().getMensagemErro() );
        }
        else if ( sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null )
        {
            result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento( sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() );
        }
        return result;
    }

    @Override
    public ProtocoloRecebimentoRecursoWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        ProtocoloRecebimentoRecursoWS result = this.commonServiceConvert( new ProtocoloRecebimentoRecursoWS() , rootMessage , transactionType , version );

        // A receipt already present on the result of the common conversion is kept; a new one is
        // created only when none exists.
        if ( result.getRecebimentoRecurso() == null )
        {
            result.setRecebimentoRecurso( new CtRecebimentoRecurso() );
        }
        // An empty CtRecursoGlosaRecebimento goes in first, so the result's protocol is never
        // null unless the root carries an error. A root protocol replaces it only when no
        // error is present.
        result.getRecebimentoRecurso().setProtocoloRecebimento( new CtRecursoGlosaRecebimento() );

        // The root must hold an operator section with a recebimentoRecursoGlosa. With an error,
        // the error is set and the placeholder is cleared; with only a protocol, the root's
        // protocol replaces the placeholder; with neither, the empty placeholder remains.
        if ( rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null )
        {
            result.getRecebimentoRecurso().setMensagemErro( rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() );
            result.getRecebimentoRecurso().setProtocoloRecebimento( null );
        }
        else if ( rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null )
        {
            result.getRecebimentoRecurso().setProtocoloRecebimento( rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() );
        }
        return result;
    }

}
