/*
 * Converts a guide lot (LoteGuiasWS) to and from the root MensagemTISS. Toward the root, after the
 * inherited common conversion, it builds a fresh CtmGuiaLote and copies in the lot number. Its
 * GuiasTISS receives the entries of each of the five guide lists in turn. Toward the service, it
 * hands the root's lot across whole, without that per-list rebuild.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30302.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS>
{

    protected @Override Class<? extends LoteGuiasWS> getServiceClass()
    {
        return LoteGuiasWS.class;
    }

    public @Override MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
        
        // The body is set before any checks, so the root always carries a PrestadorParaOperadora,
        // even for a source with no lot.
        PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
                
        result.setPrestadorParaOperadora(prestadorOperadora);
        
        // If LoteGuias or its GuiasTISS is null, no LoteGuias is set on the root at all. In that
        // case the lot number is not carried over either.
        if(sourceMsg.getLoteGuias() != null)
        {
            if(sourceMsg.getLoteGuias().getGuiasTISS() != null)
            {
                //Mapeamento do L_prestadorOperadora_PrestadorParaOperadora************************************************
                CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
                
                //Mapeamento do L_prestadorOperadora_LoteGuias*****************************************************************
                CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();

                // Mapeamento do guiaTISSPrest
                if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty())
                {
                    // Each guide kind is appended to its matching list. For example, a source
                    // holding two GuiaConsulta entries and one GuiaSPSADT entry yields lists of
                    // size two and one, with the other three left empty.
                    guiasTISS.getGuiaConsulta().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta());
                }
                if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty())
                {
                    guiasTISS.getGuiaHonorarios().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
                }
                if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty())
                {
                    guiasTISS.getGuiaOdonto().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto());
                }
                if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty())
                {
                    guiasTISS.getGuiaResumoInternacao().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
                }
                if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty())
                {
                    guiasTISS.getGuiaSPSADT().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
                }
                // Assigned after all five lists are filled. Within each kind, entries keep the
                // source order.
                ctmGuiaLote.setGuiasTISS(guiasTISS);
                
                //Mapeamento do L_prestadorOperadora_numeroLote*****************************************************************
                if(sourceMsg.getLoteGuias().getNumeroLote() != null)
                {
                    // A null lot number is skipped, leaving the new lot's number unset.
                    ctmGuiaLote.setNumeroLote(sourceMsg.getLoteGuias().getNumeroLote());
                }            
                result.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);
            }
        }

        return result;
    }

    public @Override
    LoteGuiasWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        LoteGuiasWS result = this.commonServiceConvert(new LoteGuiasWS(), rootMessage, transactionType, version);
        // The root must carry PrestadorParaOperadora. Its LoteGuias, null or not, is set on the
        // service message as it stands.
        result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
        return result;
    }
    
}
