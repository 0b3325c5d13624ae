/*
 * Converts a batch of guides (LoteGuiasWS) to and from the provider-to-operator part of
 * MensagemTISS. toRootMessage rebuilds the batch into a new CtmGuiaLote, copying the five guide
 * lists and the batch number. toServiceMessage hands the root's LoteGuias object to the result
 * without rebuilding it. Both directions start from the inherited common conversion.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

import br.gov.vellavo.tissnet.ws.v30201.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30201.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30201.PrestadorOperadora;

/**
 * Converter responsable to transform data from service layer to domain and vice-versa.
 */
public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS>
{

    /**
     * @{inheritDoc.
     */
    @Override
    protected Class<? extends LoteGuiasWS> getServiceClass()
    {
        return LoteGuiasWS.class;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public MensagemTISS toRootMessage(LoteGuiasWS serviceObject, String tissServiceOperation, String version)
    {
        MensagemTISS toReturn = commonRootConvert(tissFactory.createMensagemTISS(), serviceObject, tissServiceOperation, version);

        // The body holder is created directly and set even when there is no batch. If the source
        // lacks LoteGuias or GuiasTISS, the result has a PrestadorParaOperadora with no LoteGuias.
        PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
        toReturn.setPrestadorParaOperadora(prestadorOperadora);

        if (serviceObject.getLoteGuias() != null && serviceObject.getLoteGuias().getGuiasTISS() != null)
        {
            CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
            CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();

            // All five lists are copied, not just the first non-empty one; for example, two
            // GuiaConsulta and one GuiaSPSADT give a GuiasTISS holding those three guides. Each
            // list is appended to the matching list returned by the new GuiasTISS.
            if (!serviceObject.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty())
            {
                guiasTISS.getGuiaConsulta().addAll(serviceObject.getLoteGuias().getGuiasTISS().getGuiaConsulta());
            }
            if (!serviceObject.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty())
            {
                guiasTISS.getGuiaHonorarios().addAll(serviceObject.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
            }
            if (!serviceObject.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty())
            {
                guiasTISS.getGuiaOdonto().addAll(serviceObject.getLoteGuias().getGuiasTISS().getGuiaOdonto());
            }
            if (!serviceObject.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty())
            {
                guiasTISS.getGuiaResumoInternacao().addAll(serviceObject.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
            }
            if (!serviceObject.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty())
            {
                guiasTISS.getGuiaSPSADT().addAll(serviceObject.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
            }
            ctmGuiaLote.setGuiasTISS(guiasTISS);

            // A null batch number leaves the new CtmGuiaLote's number unset.
            if (serviceObject.getLoteGuias().getNumeroLote() != null)
            {
                ctmGuiaLote.setNumeroLote(serviceObject.getLoteGuias().getNumeroLote());
            }

            toReturn.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);

        }
        return toReturn;
    }

    /**
     * @{inheritDoc.
     */
    @Override
    public LoteGuiasWS toServiceMessage(MensagemTISS rootObject, String tissServiceOperation, String version)
    {
        LoteGuiasWS toReturn = commonServiceConvert(new LoteGuiasWS(), rootObject, tissServiceOperation, version);

        // The root must carry a PrestadorParaOperadora, which is read without a null check. A null
        // LoteGuias passes through as null.
        toReturn.setLoteGuias(rootObject.getPrestadorParaOperadora().getLoteGuias());

        return toReturn;
    }
}
