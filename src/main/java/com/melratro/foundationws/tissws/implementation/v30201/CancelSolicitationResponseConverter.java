/*
 * Converts the cancellation receipt response (ReciboCancelaGuiaWS) to and from the
 * operator-to-provider part of MensagemTISS. After the inherited common conversion, each direction
 * copies MensagemErro and the inner ReciboCancelaGuia independently, so a receipt holding both
 * keeps both. In toRootMessage the outer CtReciboCancelaGuia exists only when the source has one.
 * toServiceMessage always returns one, left empty if the root carries nothing.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtReciboCancelaGuia;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ReciboCancelaGuiaWS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class CancelSolicitationResponseConverter extends VersionedMessageConverter<ReciboCancelaGuiaWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends ReciboCancelaGuiaWS> getServiceClass()
    {
        return ReciboCancelaGuiaWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(ReciboCancelaGuiaWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);
        // The setters below call getReciboCancelaGuia() without a check, so it is created here
        // whenever the source has one.
        toReturn.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        // A new CtReciboCancelaGuia wraps the copied values instead of the source wrapper being
        // reused.
        if (serviceObject.getReciboCancelaGuia() != null)
        {
            toReturn.getOperadoraParaPrestador().setReciboCancelaGuia(new CtReciboCancelaGuia());
        }
        // Each copy repeats the outer null check, so when there is no source receipt both copies
        // are skipped and the missing target wrapper is never dereferenced.
        if (serviceObject.getReciboCancelaGuia() != null && serviceObject.getReciboCancelaGuia().getMensagemErro() != null)
        {
            toReturn.getOperadoraParaPrestador().getReciboCancelaGuia().setMensagemErro(serviceObject.getReciboCancelaGuia().getMensagemErro());
        }
        if (serviceObject.getReciboCancelaGuia() != null && serviceObject.getReciboCancelaGuia().getReciboCancelaGuia() != null)
        {
            toReturn.getOperadoraParaPrestador().getReciboCancelaGuia().setReciboCancelaGuia(serviceObject.getReciboCancelaGuia().getReciboCancelaGuia());
        }

        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public ReciboCancelaGuiaWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        ReciboCancelaGuiaWS toReturn = commonServiceConvert(new ReciboCancelaGuiaWS(), rootObject, tissServiceOperation, version);
        // Created only when the common conversion left it null, so both setters below always have
        // a target.
        if (toReturn.getReciboCancelaGuia() == null)
        {
            toReturn.setReciboCancelaGuia(new CtReciboCancelaGuia());
        }
        // OperadoraParaPrestador is read without a check, so the root must carry it. Its
        // ReciboCancelaGuia may be null, in which case the result keeps an empty wrapper.
        if (rootObject.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootObject.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro() != null)
        {
            toReturn.getReciboCancelaGuia().setMensagemErro(rootObject.getOperadoraParaPrestador().getReciboCancelaGuia().getMensagemErro());
        }
        if (rootObject.getOperadoraParaPrestador().getReciboCancelaGuia() != null && rootObject.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia() != null)
        {
            toReturn.getReciboCancelaGuia().setReciboCancelaGuia(rootObject.getOperadoraParaPrestador().getReciboCancelaGuia().getReciboCancelaGuia());
        }

        return toReturn;
    }
}
