/*
 * Converts an eligibility response (RespostaElegibilidadeWS) to and from the operator-to-provider
 * part of MensagemTISS. Both directions run the inherited common conversion and make sure a
 * response object exists in the target. They then copy the error message and the eligibility
 * receipt independently. An error message is carried only if it has a CodigoGlosa, so one without
 * that code is dropped in either direction.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.RespostaElegibilidadeWS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class ElegibilityResponseConverter extends VersionedMessageConverter<RespostaElegibilidadeWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends RespostaElegibilidadeWS> getServiceClass()
    {
        return RespostaElegibilidadeWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(RespostaElegibilidadeWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);
        // The setters below call getRespostaElegibilidade() without a check, so it is created
        // here.
        toReturn.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
        // The response object is created unconditionally, so the result always has one even if
        // both copies below are skipped.
        toReturn.getOperadoraParaPrestador().setRespostaElegibilidade(tissFactory.createOperadoraPrestadorRespostaElegibilidade());
        // The source must carry a RespostaElegibilidade, since it is read without a null check.
        // For example, a MensagemErro whose CodigoGlosa is null is not copied, while a
        // ReciboElegibilidade is still copied if present.
        if (serviceObject.getRespostaElegibilidade().getMensagemErro() != null && serviceObject.getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)
        {
            toReturn.getOperadoraParaPrestador().getRespostaElegibilidade().setMensagemErro(serviceObject.getRespostaElegibilidade().getMensagemErro());
        }

        if (serviceObject.getRespostaElegibilidade().getReciboElegibilidade() != null)
        {
            toReturn.getOperadoraParaPrestador().getRespostaElegibilidade().setReciboElegibilidade(serviceObject.getRespostaElegibilidade().getReciboElegibilidade());
        }

        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public RespostaElegibilidadeWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        RespostaElegibilidadeWS toReturn = commonServiceConvert(new RespostaElegibilidadeWS(), rootObject, tissServiceOperation, version);

        // Created only when the common conversion left it null.
        if (toReturn.getRespostaElegibilidade() == null)
            toReturn.setRespostaElegibilidade(new CtRespostaElegibilidade());

        // OperadoraParaPrestador and its RespostaElegibilidade are both read without a check, so
        // the root must carry them.
        if (rootObject.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro() != null && rootObject.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro().getCodigoGlosa() != null)
        {
            toReturn.getRespostaElegibilidade().setMensagemErro(rootObject.getOperadoraParaPrestador().getRespostaElegibilidade().getMensagemErro());
        }

        if (rootObject.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade() != null)
        {
            toReturn.getRespostaElegibilidade().setReciboElegibilidade(rootObject.getOperadoraParaPrestador().getRespostaElegibilidade().getReciboElegibilidade());
        }

        return toReturn;
    }
}
