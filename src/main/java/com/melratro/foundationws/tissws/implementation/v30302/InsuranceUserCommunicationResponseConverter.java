/*
 * Converts the operator's receipt for a beneficiary communication (ReciboComunicacaoWS) to and
 * from the root MensagemTISS. After the inherited common conversion, each direction makes sure the
 * target CtReciboComunicacao exists where needed. It then copies the error message and the inner
 * receipt as separate steps. The error moves only when it has a CodigoGlosa, and both parts can
 * travel together.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ReciboComunicacaoWS;

public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS>
{

    protected @Override Class<? extends ReciboComunicacaoWS> getServiceClass()
    {
        return ReciboComunicacaoWS.class;
    }

    public @Override MensagemTISS toRootMessage(ReciboComunicacaoWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        // The lines below call getReciboComunicacao() on this object without a null check, so one
        // is created whenever the source has a receipt.
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());
        // The receipt holder is created only for a source receipt. Without one,
        // OperadoraParaPrestador stays empty and both copy steps are skipped.
        if(sourceMsg.getReciboComunicacao() != null)
        {
            result.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
        }

        //Conversão de <ReciboComunicacao>
        if(sourceMsg.getReciboComunicacao() != null && sourceMsg.getReciboComunicacao().getMensagemErro() != null &&  sourceMsg.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)
        {
            // Example: a MensagemErro whose CodigoGlosa is null is not copied, while the inner
            // receipt still is if present.
            result.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(sourceMsg.getReciboComunicacao().getMensagemErro());
        }

        if(sourceMsg.getReciboComunicacao() != null)
        {
            // Not tied to the error step; a source with a coded error and a receipt gives a result
            // holding both.
            if(sourceMsg.getReciboComunicacao().getReciboComunicacao() != null)
            {
                result.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(sourceMsg.getReciboComunicacao().getReciboComunicacao());
            }
        }

        return result;
    }

    public @Override
    ReciboComunicacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        ReciboComunicacaoWS result = this.commonServiceConvert(new ReciboComunicacaoWS(), rootMessage, transactionType, version);

        // Toward the service, an empty receipt holder is added when missing, so the result has one
        // even when the root has no receipt.
        if(result.getReciboComunicacao() == null)
        {
            result.setReciboComunicacao(new CtReciboComunicacao());
        }

        // rootMessage.getOperadoraParaPrestador() must be non-null. The receipt and its error are
        // null-checked in order before the glosa code is read.
        if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null
                && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null
                && rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)
        {
            result.getReciboComunicacao().setMensagemErro(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
        }

        if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao() != null)
        {
            if(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null)
            {
                result.getReciboComunicacao().setReciboComunicacao(rootMessage.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
            }
        }

        return result;
    }
}
