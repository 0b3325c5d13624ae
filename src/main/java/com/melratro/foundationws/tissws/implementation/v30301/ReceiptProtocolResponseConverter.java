/*
 * Converts batch-receipt responses between ProtocoloRecebimentoWS and MensagemTISS, carrying both
 * the receipt protocol and the error message. toRootMessage wraps the source's recebimentoLote
 * fields in newly built operator-to-provider and receipt objects. toServiceMessage rebuilds the
 * protocol field by field, including its detail, instead of passing the root's object through. It
 * copies the error only when no protocol is present. Both directions start from the inherited
 * common conversion of a fresh target.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30301.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30301.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30301.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter
    extends VersionedMessageConverter<ProtocoloRecebimentoWS>
{

    @Override
    protected Class<? extends ProtocoloRecebimentoWS> getServiceClass()
    {
        return ProtocoloRecebimentoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage( ProtocoloRecebimentoWS sourceMsg , String transactionType ,
        String version )
    {
        MensagemTISS result = this.commonRootConvert( tissFactory.createMensagemTISS() , sourceMsg , transactionType , version );
        result.setOperadoraParaPrestador( tissFactory.createMensagemTISS().getOperadoraParaPrestador() );

        // A fresh OperadoraPrestador and CtRecebimentoLote are attached before any source check,
        // so the result always has an empty receipt, even when the source has no recebimentoLote.
        OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
        result.setOperadoraParaPrestador( operadoraPrestador );

        CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
        result.getOperadoraParaPrestador().setRecebimentoLote( recebimentoLote );

        // Protocol and error are copied independently here, so a source holding both yields a root
        // message holding both.
        if ( sourceMsg.getRecebimentoLote() != null )
        {
            if ( sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null )
            {
                result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento( sourceMsg.getRecebimentoLote().
                    getProtocoloRecebimento() );
            }
            if ( sourceMsg.getRecebimentoLote().getMensagemErro() != null )
            {
                result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro( sourceMsg.getRecebimentoLote().getMensagemErro() );
            }
        }

        return result;
    }

    @Override
    public ProtocoloRecebimentoWS toServiceMessage( MensagemTISS rootMessage , String transactionType ,
        String version )
    {
        ProtocoloRecebimentoWS result = this.commonServiceConvert( new ProtocoloRecebimentoWS() , rootMessage , transactionType , version );

        // The protocol takes precedence. If the root holds a protocol, only the protocol is
        // rebuilt and any error beside it is dropped; the error is copied only when no protocol
        // exists. When neither is present, recebimentoLote stays as the common conversion left it.
        if ( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null )
        {
            result.setRecebimentoLote( new CtRecebimentoLote() );

            // Only these four header fields are copied into the new CtProtocoloRecebimento; any
            // other field keeps its default, and the detail is rebuilt separately below.
            CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();

            ctProtocoloRecebimento.setDadosPrestador( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDadosPrestador() );
            ctProtocoloRecebimento.setDataEnvioLote( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDataEnvioLote() );
            ctProtocoloRecebimento.setNumeroLote( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getNumeroLote() );
            ctProtocoloRecebimento.setRegistroANS( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getRegistroANS() );

            CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();

            // A protocol must come with a detailed part, since getDetalheProtocolo() is
            // dereferenced here without a check.
            ctProtocoloDetalhe.setDadosGuiasProtocolo( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo() );

            // The glosa is set only when it is non-null, so the new detail keeps its default
            // otherwise; the other three detail fields are copied as they are, null included.
            if ( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo() != null )
            {
                ctProtocoloDetalhe.setGlosaProtocolo( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                    getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo() );
            }
            ctProtocoloDetalhe.setNumeroProtocolo( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo() );
            ctProtocoloDetalhe.setValorTotalProtocolo( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().
                getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo() );

            // The detail is attached only once it is filled, and then the protocol goes into the
            // fresh receipt created above.
            ctProtocoloRecebimento.setDetalheProtocolo( ctProtocoloDetalhe );
            result.getRecebimentoLote().setProtocoloRecebimento( ctProtocoloRecebimento );
        }
        else if ( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null )
        {
            result.setRecebimentoLote( new CtRecebimentoLote() );
            result.getRecebimentoLote().setMensagemErro( rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() );

        }

        return result;
    }

}
