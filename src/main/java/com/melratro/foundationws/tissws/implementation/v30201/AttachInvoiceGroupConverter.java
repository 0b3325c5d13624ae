/*
 * Converts an attachment batch (LoteAnexoWS) to and from the MensagemTISS root message. Each
 * direction first runs the inherited commonRootConvert or commonServiceConvert. It then builds a
 * new CtAnexoLote with a fresh AnexosGuiasTISS rather than reusing the source container, and
 * copies the batch number and one attachment kind into it. getServiceClass reports LoteAnexoWS to
 * the base class. Both directions use the same precedence order, so a round trip keeps the kind
 * that was chosen.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30201.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends LoteAnexoWS> getServiceClass()
    {
        return LoteAnexoWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(LoteAnexoWS serviceObject, String tissServiceOperation, String version)
    {

        // The inherited commonRootConvert works on a fresh MensagemTISS from tissFactory, and the
        // provider-to-operator body is then added to the message it returns.
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);

        toReturn.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

        // A new AnexosGuiasTISS is filled instead of passing the source one on. For example, a
        // source holding AnexoSolicitacaoQuimio plus two AnexoSituacaoInicial entries yields a
        // container with only the Quimio attachment and an empty list.
        CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();

        // Only the first attachment kind present is copied
        if (serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoRadio(serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
        }
        else if (serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoQuimio(serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
        }
        else if (serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoOPME(serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
        }
        else if (!serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty())
        {
            // The AnexoSituacaoInicial entries are appended to the new container's list. This
            // branch is reached only when none of the three single attachments is set.
            anexosGuiasTISS.getAnexoSituacaoInicial().addAll(serviceObject.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
        }

        CtAnexoLote ctAnexoLote = new CtAnexoLote();

        // The CtAnexoLote is attached before it is filled, so the next two lines reach it through
        // the message's getters.
        toReturn.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
        toReturn.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
        toReturn.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(serviceObject.getLoteAnexo().getNumeroLote());

        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public LoteAnexoWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        LoteAnexoWS toReturn = commonServiceConvert(new LoteAnexoWS(), rootObject, tissServiceOperation, version);

        CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();

        // Same precedence as toRootMessage: AnexoSolicitacaoRadio, then AnexoSolicitacaoQuimio,
        // then AnexoSolicitacaoOPME, then a non-empty AnexoSituacaoInicial list. If none is
        // present, the batch carries an empty container.
        if (rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoRadio(rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
        }
        else if (rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
        }
        else if (rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoOPME(rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
        }
        else if (!rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty())
        {
            anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootObject.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial());
        }

        CtAnexoLote ctmAnexoLote = new CtAnexoLote();
        ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
        ctmAnexoLote.setNumeroLote(rootObject.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());
        toReturn.setLoteAnexo(ctmAnexoLote);

        return toReturn;
    }
}
