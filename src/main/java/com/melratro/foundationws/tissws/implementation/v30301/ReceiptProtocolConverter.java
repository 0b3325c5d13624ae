/*
 * Converts batch-receipt messages between ProtocoloRecebimentoWS and the root MensagemTISS. Toward
 * the root it always creates the operator-to-provider section and an empty receipt, then copies
 * the receipt protocol if the source has one. Back toward the service message it builds a receipt
 * only when the root carries a protocol. Only the receipt protocol travels in either direction.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoWS;

public class ReceiptProtocolConverter
    extends VersionedMessageConverter<ProtocoloRecebimentoWS>
{

    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass()
    {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( ProtocoloRecebimentoWS sourceMsg , String transactionType , String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );

        result.setOperadoraParaPrestador( tissFactory.createOperadoraPrestador() );
        result.getOperadoraParaPrestador().setRecebimentoLote( tissFactory.createCtRecebimentoLote() );
        // Only the receipt protocol is carried over; any error message in the source batch is left
        // behind. A source without a recebimentoLote yields an empty receipt.
        if ( sourceMsg.getRecebimentoLote() != null )
            result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento( sourceMsg.getRecebimentoLote().
                getProtocoloRecebimento() );
        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage( MensagemTISS rootMessage , String transactionType , String version )
    {
        ProtocoloRecebimentoWS result = this.commonServiceConvert( new ProtocoloRecebimentoWS() , rootMessage , transactionType , version );

        // The root and its operator section are checked for null first; when no protocol is found,
        // the result keeps whatever recebimentoLote the common conversion left on it.
        if ( rootMessage != null && rootMessage.getOperadoraParaPrestador() != null &&
            rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null )
        {
            // A fresh receipt holds only the protocol, so the root's error message and other
            // recebimentoLote fields do not reach the service message.
            result.setRecebimentoLote( tissFactory.createCtRecebimentoLote() );
            result.getRecebimentoLote().
                setProtocoloRecebimento( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() );
        }
        
        return result;
    }
}
