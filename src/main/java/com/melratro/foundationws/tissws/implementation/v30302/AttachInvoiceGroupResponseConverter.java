/*
 * Converts the operator's receipt for an attachment lot (ProtocoloRecebimentoAnexoWS) to and from
 * the root MensagemTISS. After the inherited common conversion, each direction copies either the
 * error message or the receipt protocol, never both. MensagemErro takes precedence when it is set.
 * A missing lot or RecebimentoAnexo on the incoming side leaves the outgoing body empty instead of
 * failing.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

import br.gov.vellavo.tissnet.ws.v30302.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30302.ProtocoloRecebimentoAnexoWS;

public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS>
{

    protected @Override Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass()
    {
        return ProtocoloRecebimentoAnexoWS.class;
    }

    public @Override MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version)
    {
        MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);        
        // The lines below call getRecebimentoAnexo() on the OperadoraParaPrestador without a null
        // check, so one is created whenever the source has a LoteAnexo.
        result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());

        //Conversão de <RecebimentoAnexo>

        if (sourceMsg.getLoteAnexo() != null)
        {
            // The RecebimentoAnexo holder is created only when a lot is present. A source without
            // LoteAnexo yields an OperadoraParaPrestador with no receipt.
            result.getOperadoraParaPrestador().setRecebimentoAnexo(this.tissFactory.createOperadoraPrestadorRecebimentoAnexo());
            // Example: a lot with both MensagemErro and ProtocoloRecebimentoAnexo set gives a
            // result holding only MensagemErro.
            if (sourceMsg.getLoteAnexo().getMensagemErro() != null)
            {
                result.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(sourceMsg.getLoteAnexo().getMensagemErro());
            }
            else
            {
                if (sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo() != null)
                {
                    result.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo());
                }
            }
        }
        
        return result;
    }

    public @Override
    ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version)
    {
        ProtocoloRecebimentoAnexoWS result = this.commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);
        
        // Guarantees a LoteAnexo for the setters below, whatever commonServiceConvert left there.
        // The result therefore has a lot even when the root carries no receipt.
        if(result.getLoteAnexo() == null)
        {
            result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
        }

        // rootMessage.getOperadoraParaPrestador() must be non-null; only RecebimentoAnexo itself
        // is null-checked.
        if(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo() != null)
        {
            if(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro() != null)
            {
                result.getLoteAnexo().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro());
            }
            else
            {
                if(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo() != null)
                {
                    result.getLoteAnexo().setProtocoloRecebimentoAnexo(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo());
                }
            }
        }
        
        return result;
    }    
}
