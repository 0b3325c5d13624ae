/*
 * Converts the operator's guide-cancellation receipt (ReciboCancelaGuiaWS) to and from the root
 * MensagemTISS. Each direction runs the inherited common conversion and makes sure the target
 * CtReciboCancelaGuia exists where needed. It then copies the error message and the inner receipt
 * independently, so both can carry over together. The two directions treat an absent receipt
 * differently: toward the root it stays absent, while toward the service an empty one is created.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ReciboCancelaGuiaWS;

public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS>
{

    protected @Override
    Class<? extends ReciboCancelaGuiaWS> getServiceClass()
    {
        return ReciboCancelaGuiaWS.class;
    }

    public @Override
    MensagemTISS toRootMessage(ReciboCancelaGuiaWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        // The lines below call getReciboCancelaGuia() on this object without a null check, so one
        // is created whenever the source has a receipt.
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        // Only the holder creation depends on this check. The two copy blocks below repeat the
        // same null check, so a source with no receipt leaves OperadoraParaPrestador empty.
        if(sourceMsg.getReciboCancelaGuia() != null)
        {
            result.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
        }

        //Conversão de <ReciboCancelaGuia>
        
        if(sourceMsg.getReciboCancelaGuia() != null && sourceMsg.getReciboCancelaGuia().getMensagemErro() != null)
        {
            // The error is copied whenever it is present, with no check on its CodigoGlosa.
            result.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(sourceMsg.getReciboCancelaGuia().getMensagemErro());
        }

        if(sourceMsg.getReciboCancelaGuia() != null)
        {
            // Independent of the error step: a source carrying both MensagemErro and an inner
            // receipt yields a result holding both.
            if(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia() != null)
            {
                result.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(sourceMsg.getReciboCancelaGuia().getReciboCancelaGuia());
            }
        }
        
        return result;
    }

    public @Override
    ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        ReciboCancelaGuiaWS result = this.commonServiceConvert(new ReciboCancelaGuiaWS(), rootMessage, transactionType, version);

        // Ensures the receipt holder exists for the setters below. The service message ends up
        // with a CtReciboCancelaGuia even when the root has none.
        if(result.getReciboCancelaGuia() == null)
        {
            result.setReciboCancelaGuia(new CtReciboCancelaGuia());
        }

        // rootMessage.getOperadoraParaPrestador() is read without a null check, so the root must
        // carry that body.
        if(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null)
        {
            if(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null)
            {
                result.getReciboCancelaGuia().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
            }
        }

        if(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia() != null)
        {
            if(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null)
            {
            result.getReciboCancelaGuia().setReciboCancelaGuia(rootMessage.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
            }
        }
        
        return result;
    }
    
}
