/*
 * Converts the attachment receipt response (ProtocoloRecebimentoAnexoWS) to and from the
 * operator-to-provider part of MensagemTISS. Each direction starts from the inherited common
 * conversion and then copies either the error message or the receipt protocol, never both, and the
 * error takes precedence. The two directions treat missing data differently: toRootMessage leaves
 * RecebimentoAnexo null when the source has no LoteAnexo, while toServiceMessage always returns a
 * LoteAnexo.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.ProtocoloRecebimentoAnexoWS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass()
    {
        return ProtocoloRecebimentoAnexoWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);

        // The lines below call getRecebimentoAnexo() on this without a check, so one is created
        // whenever the source has a LoteAnexo.
        toReturn.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

        if (serviceObject.getLoteAnexo() != null)
        {
            toReturn.getOperadoraParaPrestador().setRecebimentoAnexo(tissFactory.createOperadoraPrestadorRecebimentoAnexo());
            // When both are set, only MensagemErro is copied; for example, a LoteAnexo with an
            // error and a protocol yields a RecebimentoAnexo holding just the error.
            if (serviceObject.getLoteAnexo().getMensagemErro() != null)
            {
                toReturn.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(serviceObject.getLoteAnexo().getMensagemErro());
            }
            else if (serviceObject.getLoteAnexo().getProtocoloRecebimentoAnexo() != null)
            {
                toReturn.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(serviceObject.getLoteAnexo().getProtocoloRecebimentoAnexo());
            }
        }
        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        ProtocoloRecebimentoAnexoWS toReturn = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootObject, tissServiceOperation, version);

        // The result's LoteAnexo is created only if the common conversion left it null, so the
        // setters below can use it without a check. It stays empty when the root has no
        // RecebimentoAnexo.
        if (toReturn.getLoteAnexo() == null)
        {
            toReturn.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
        }

        // getOperadoraParaPrestador() is read without a null check, so the root message must carry
        // an operator-to-provider body.
        if (rootObject.getOperadoraParaPrestador().getRecebimentoAnexo() != null)
        {
            if (rootObject.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro() != null)
            {
                toReturn.getLoteAnexo().setMensagemErro(rootObject.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro());
            }
            else if (rootObject.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo() != null)
            {
                toReturn.getLoteAnexo().setProtocoloRecebimentoAnexo(rootObject.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo());
            }
        }

        return toReturn;
    }
}
