/*
 * Converts a beneficiary communication request (ComunicacaoBeneficiarioWS) to and from
 * MensagemTISS after the inherited common conversion. In both directions the value moves between
 * the wrapper's ComunicacaoBeneficiario field and the provider-to-operator body's
 * ComunicacaoInternacao field.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.ComunicacaoBeneficiarioWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class InsuranceUserCommunicationConverter extends VersionedMessageConverter<ComunicacaoBeneficiarioWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends ComunicacaoBeneficiarioWS> getServiceClass()
    {
        return ComunicacaoBeneficiarioWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(ComunicacaoBeneficiarioWS serviceObject, String tissServiceOperation, String version)

    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);
        toReturn.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
        // The body holder is set on the line above because the value is stored through
        // getPrestadorParaOperadora().
        toReturn.getPrestadorParaOperadora().setComunicacaoInternacao(serviceObject.getComunicacaoBeneficiario());

        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public ComunicacaoBeneficiarioWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        ComunicacaoBeneficiarioWS toReturn = commonServiceConvert(new ComunicacaoBeneficiarioWS(), rootObject, tissServiceOperation, version);
        // The root must carry a PrestadorParaOperadora, which is read without a null check. A null
        // ComunicacaoInternacao passes through as null.
        toReturn.setComunicacaoBeneficiario(rootObject.getPrestadorParaOperadora().getComunicacaoInternacao());
        return toReturn;
    }
}
