/*
 * Forwards a provider's attachment-batch message to the delegate's enviaMensagemLoteAnexo call and
 * turns the XML reply into a WsProtocoloRecebimentoAnexo receipt. digereMensagem converts the
 * request to a Memptr with the inherited xmlBytes and sends it. It then hands the reply string to
 * mountReceipt, which loads it into a fresh MensagemTiss, parses it into the 2.02.03 schema and
 * copies the header, protocol and hash. The other Digestor entry points return fixed values and do
 * no work.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsProtocoloRecebimentoAnexo;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class AttachGroupDigestor extends MelratroMedicalDigestor implements Digestor {

    /* (non-Javadoc)
     * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
     */
    @Override
    public Object digereMensagem(final MensagemTiss pMensagem) throws Exception {
        // Each catch branch below prints the stack trace and rethrows the same exception, so
        // callers receive the original type whichever branch matches; the IllegalStateException
        // from mountReceipt lands in the last branch.
        try {
            final Memptr xml = xmlBytes(pMensagem);
            final String xmlRetorno = this.getDelegate().enviaMensagemLoteAnexo(xml);
            return this.mountReceipt(xmlRetorno);
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } catch (final JAXBException e) {
            e.printStackTrace();
            throw e;
        } catch (final Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

/**
 * Returns null for any input; the period argument is not used and no delegate call is made.
 */
@Override
public Object digereMensagem(final MensagemTiss pMensagem, final String periodoFat) throws Exception {
    return null;
}

    /**
     * Builds the receipt from the reply: the header is always copied, and the protocol only when
     * the reply carries an OperadoraParaPrestador block with a ProtocoloRecebimentoAnexo;
     * otherwise it stays unset.
     */
    private WsProtocoloRecebimentoAnexo mountReceipt(final String xmlRetorno) {
        final MensagemTiss tissMessage = new MensagemTiss();
        try {
            tissMessage.setTextoXml(xmlRetorno);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
        // Parsing takes xmlRetorno as an argument. An exception thrown by setTextoXml above is
        // propagated, so no receipt is built.
        final MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);
        final WsProtocoloRecebimentoAnexo recibo = new WsProtocoloRecebimentoAnexo();
        recibo.setCabecalho(msgJaxb.getCabecalho());
        if (msgJaxb.getOperadoraParaPrestador() != null && msgJaxb.getOperadoraParaPrestador().getProtocoloRecebimentoAnexo() != null) {
            recibo.setProtocoloRecebimento(msgJaxb.getOperadoraParaPrestador().getProtocoloRecebimentoAnexo());
        }
        // The hash is read from the MensagemTiss that holds xmlRetorno, not from the request
        // message.
        recibo.setHash(tissMessage.getHashCalculado());

        return recibo;
    }

    /* (non-Javadoc)
     * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
     */
    @Override
    public int validaEntrada(final MensagemTiss pMensagem) {
        // Reports 0 for every message without inspecting it.
        return 0;
    }

/* (non-Javadoc)
     * @see com.melratro.saude.digestor.MelratroMedicalDigestor#digereMensagem(com.melratro.foundationws.tissws.messages.TISSMessage, com.melratro.saude.entity.MessagesParametersWrapper)
     */
    @Override
    public MensagemTissBuilder<?> digereMensagem(final TISSMessage message, final MessagesParametersWrapper parameters) throws MessagesDelegateException {
        return null;
    }
}
