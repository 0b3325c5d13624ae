/*
 * Converts a guide cancellation request (CancelaGuiaWS) to and from the provider-to-operator part
 * of MensagemTISS, passing the CancelaGuia value across after the inherited common conversion.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class CancelSolicitationConverter extends VersionedMessageConverter<CancelaGuiaWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends CancelaGuiaWS> getServiceClass()
    {
        return CancelaGuiaWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(CancelaGuiaWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);
        // The body holder is created before the next line, which reaches it through
        // getPrestadorParaOperadora().
        toReturn.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        toReturn.getPrestadorParaOperadora().setCancelaGuia(serviceObject.getCancelaGuia());
        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public CancelaGuiaWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        CancelaGuiaWS toReturn = commonServiceConvert(new CancelaGuiaWS(), rootObject, tissServiceOperation, version);
        // The root message must carry a PrestadorParaOperadora, as it is read without a null
        // check.
        toReturn.setCancelaGuia(rootObject.getPrestadorParaOperadora().getCancelaGuia());
        return toReturn;
    }
}
