/*
 * Converts an attachment-lot service message (LoteAnexoWS) to and from the root MensagemTISS. Each
 * direction first hands the new message to the inherited commonRootConvert or
 * commonServiceConvert. It then builds a fresh CtAnexoLote holding one attachment group and the
 * lot number. Both directions choose the attachment in the same priority order:
 * AnexoSolicitacaoRadio, then AnexoSolicitacaoQuimio, then AnexoSolicitacaoOPME, then the
 * AnexoSituacaoInicial list. At most one of these kinds crosses over.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30302.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS>
{

    /**
     * Reports the concrete service type this converter handles, the same type given as the type
     * argument to VersionedMessageConverter.
     */
    protected @Override Class<? extends LoteAnexoWS> getServiceClass()
    {
        return LoteAnexoWS.class;
    }

    public @Override MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version)
    {
        // commonRootConvert receives the newly created MensagemTISS and returns the message that
        // the rest of this method fills in.
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        // The PrestadorParaOperadora body must be set here because the lot is attached to it below
        // through getPrestadorParaOperadora() with no null check.
        result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

        //Conversão de <AnexosGuiasTISS>
        CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
        
        // Precondition: sourceMsg.getLoteAnexo() and its AnexosGuiasTISS are non-null, since they
        // are read without checks. Only the first non-null kind is copied. If a source carries
        // both AnexoSolicitacaoRadio and AnexoSolicitacaoQuimio, the result gets just the Radio
        // one.
        if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
        }
        else
        {
            if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null)
            {
                anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
            }
            else
            {
                if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null)
                {
                    anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
                }
                else
                {
                    // Reached only when none of the three single attachments is set. The list
                    // entries are appended to the new group's list, and an empty source list
                    // leaves it empty.
                    if(!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty())
                    {
                        anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
                    }
                }
            }
        }
        
        // A new CtAnexoLote is built instead of reusing the source lot, so only the chosen
        // attachment and the lot number carry over.
        CtAnexoLote ctAnexoLote = new CtAnexoLote();
        result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
        result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
        // The lot number is copied as it stands, with no null check.
        result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());

        return result;
    }

    public @Override
    LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        // Mirror of toRootMessage. The root must carry PrestadorParaOperadora, LoteAnexos and
        // AnexosGuiasTISS, all of which are read unchecked below.
        LoteAnexoWS result = this.commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);

        CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
        
        // Same priority order as toRootMessage. A message converted one way holds a single
        // attachment kind, so converting it back picks that same kind.
        if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null)
        {
            anexosGuiasTISS.setAnexoSolicitacaoRadio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
        }
        else
        {
            if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null)
            {
                anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
            }
            else
            {
                if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null)
                {
                    anexosGuiasTISS.setAnexoSolicitacaoOPME(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
                }
                else
                {
                    if(!rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty())
                    {
                        anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial());
                    }
                }
            }
        }
        
        // Built on its own and attached to the result only after the group and lot number are in
        // place.
        CtAnexoLote ctmAnexoLote = new CtAnexoLote();
        ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
        ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());
        
        result.setLoteAnexo(ctmAnexoLote);
      
        return result;
    }
    
}
