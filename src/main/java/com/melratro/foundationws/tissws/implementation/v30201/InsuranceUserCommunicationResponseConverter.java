/*
 * Converts the communication receipt response (ReciboComunicacaoWS) to and from the
 * operator-to-provider part of MensagemTISS. After the inherited common conversion, each direction
 * copies the error message and the inner receipt independently, so both can be present in the
 * result. An error message is carried only when it has a CodigoGlosa. toRootMessage creates the
 * outer CtReciboComunicacao only when the source has one, while toServiceMessage always returns
 * one.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ReciboComunicacaoWS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class InsuranceUserCommunicationResponseConverter extends VersionedMessageConverter<ReciboComunicacaoWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends ReciboComunicacaoWS> getServiceClass()
    {
        return ReciboComunicacaoWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(ReciboComunicacaoWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);
        // The setters below call getReciboComunicacao() without a check, so one is created
        // whenever the source has a receipt.
        toReturn.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        if (serviceObject.getReciboComunicacao() != null)
        {
            // A new CtReciboComunicacao wraps the copied values instead of the source wrapper
            // being reused.
            toReturn.getOperadoraParaPrestador().setReciboComunicacao(new CtReciboComunicacao());
        }
        // Example: when a source receipt's MensagemErro has a null CodigoGlosa, only its inner
        // ReciboComunicacao is kept, if that is set. Each check repeats the outer null test, so a
        // missing receipt skips both copies.
        if (serviceObject.getReciboComunicacao() != null && serviceObject.getReciboComunicacao().getMensagemErro() != null && serviceObject.getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)
        {
            toReturn.getOperadoraParaPrestador().getReciboComunicacao().setMensagemErro(serviceObject.getReciboComunicacao().getMensagemErro());
        }
        if (serviceObject.getReciboComunicacao() != null && serviceObject.getReciboComunicacao().getReciboComunicacao() != null)
        {
            toReturn.getOperadoraParaPrestador().getReciboComunicacao().setReciboComunicacao(serviceObject.getReciboComunicacao().getReciboComunicacao());
        }

        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public ReciboComunicacaoWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        ReciboComunicacaoWS toReturn = commonServiceConvert(new ReciboComunicacaoWS(), rootObject, tissServiceOperation, version);
        // Created only when the common conversion left it null, so the setters below have a target
        // and the result always has the wrapper.
        if (toReturn.getReciboComunicacao() == null)
        {
            toReturn.setReciboComunicacao(new CtReciboComunicacao());
        }
        // OperadoraParaPrestador is read without a null check, so the root message must carry it.
        if (rootObject.getOperadoraParaPrestador().getReciboComunicacao() != null && rootObject.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro() != null && rootObject.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro().getCodigoGlosa() != null)
        {
            toReturn.getReciboComunicacao().setMensagemErro(rootObject.getOperadoraParaPrestador().getReciboComunicacao().getMensagemErro());
        }
        if (rootObject.getOperadoraParaPrestador().getReciboComunicacao() != null && rootObject.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao() != null)
        {
            toReturn.getReciboComunicacao().setReciboComunicacao(rootObject.getOperadoraParaPrestador().getReciboComunicacao().getReciboComunicacao());
        }

        return toReturn;
    }
}
