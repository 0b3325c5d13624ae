/*
 * Sends a provider's guide-cancellation message through the delegate's enviaMensagemCancelaGuia
 * call and converts the reply into a WsReciboCancelaGuia receipt. digereMensagem converts the
 * request with the inherited xmlBytes and prints the raw reply between rows of '#' to standard
 * output. It then passes the reply to mountReceipt, which loads it into a new MensagemTiss, parses
 * it into the 2.02.03 schema, copies the header and cancellation receipt, and prints and sets the
 * hash. The other Digestor methods return fixed values.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsReciboCancelaGuia;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;

import javax.xml.bind.JAXBException;

public class CancelProcedureSolicitationDigestor extends MelratroMedicalDigestor implements Digestor {

/* (non-Javadoc)
 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
 */
@Override
public Object digereMensagem(final MensagemTiss pMensagem) throws Exception {
    // Every catch branch prints the stack trace and rethrows the same exception, so the caller
    // sees the delegate's or parser's original exception type.
    try {
        final Memptr xml = xmlBytes(pMensagem);
        final String xmlRetorno = this.getDelegate().enviaMensagemCancelaGuia(xml);
        // The reply is printed to the console before parsing, so the raw XML appears even when
        // mountReceipt later fails.
        System.out.println("############################################");
        System.out.println("############################################");
        System.out.println("xmlRetorno: \n" + xmlRetorno);
        System.out.println("############################################");
        System.out.println("############################################");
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
 * Returns null for any input without calling the delegate.
 */
@Override
public Object digereMensagem(final MensagemTiss pMensagem, final String periodoFat) throws Exception {
    return null;
}

/**
 * A reply that cannot be loaded is wrapped in an IllegalStateException with a Portuguese message,
 * which reaches the caller through the generic catch in digereMensagem.
 */
private WsReciboCancelaGuia mountReceipt(final String xmlRetorno) {
    final MensagemTiss tissMessage = new MensagemTiss();
    try {
        tissMessage.setTextoXml(xmlRetorno);
    } catch (final Exception e) {
        throw new IllegalStateException("Falha ao processar o XML de retorno do cancelamento", e);
    }
    // Parsing takes xmlRetorno as an argument. A failure in setTextoXml above stops processing
    // before this point.
    final MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);
    final WsReciboCancelaGuia recibo = new WsReciboCancelaGuia();
    // The header is always copied; the cancellation receipt only when both OperadoraParaPrestador
    // and ReciboCancelaGuia are present. Otherwise the receipt carries only a header and hash.
    recibo.setCabecalho(msgJaxb.getCabecalho());
    if (msgJaxb.getOperadoraParaPrestador() != null && msgJaxb.getOperadoraParaPrestador().getReciboCancelaGuia() != null) {
        recibo.setReciboCancelaGuia(msgJaxb.getOperadoraParaPrestador().getReciboCancelaGuia());
    }
    System.out.println("##########################################################");
    System.out.println("##########################################################");
    System.out.println("SETANDO A HASHHHHHHHHHH");
    // getHashCalculado is called twice, once for the printed line and once for the receipt, both
    // on the MensagemTiss that holds the reply.
    System.out.println("tissMessage.getHashCalculado(): " + tissMessage.getHashCalculado());
    System.out.println("##########################################################");
    System.out.println("##########################################################");
    recibo.setHash(tissMessage.getHashCalculado());
    return recibo;
}

/* (non-Javadoc)
     * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
     */
    @Override
    public int validaEntrada(final MensagemTiss pMensagem) {
        // Returns 0 for every message.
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
