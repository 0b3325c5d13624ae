/*
 * Answers an authorization status request. digereMensagem passes the request as a Memptr to the
 * delegate's enviaMensagemSolStatusAutorizacao call, then hands the XML reply to mountReceipt.
 * mountReceipt loads the reply into a fresh MensagemTiss, parses it with toSchemaTissV20202 and
 * builds a WsSituacaoAutorizacao from the result, copying each authorization entry into new
 * objects. The receipt's hash is read from that same message object after it has received the
 * reply text.
 */
package com.melratro.saude.tissnet42.digestor.v20202;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20202.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsSituacaoAutorizacao;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

public class AuthorizationStatusDigestor extends MelratroMedicalDigestor implements Digestor {

/* (non-Javadoc)
 * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
 */
@Override
public Object digereMensagem(final MensagemTiss pMensagem) throws Exception  {
    // All three catch branches print the stack trace and rethrow the same exception, so callers
    // get the original failure type. An IllegalStateException from mountReceipt falls into the
    // last branch.
    try {
        final Memptr xml = xmlBytes(pMensagem);
        final String xmlRetorno = this.getDelegate().enviaMensagemSolStatusAutorizacao(xml);
        // The reply string is the only input to the receipt; no part of the request is carried
        // over.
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

@Override
public Object digereMensagem(final MensagemTiss pMensagem, final String periodoFat) throws Exception {
    return null;
}

private WsSituacaoAutorizacao mountReceipt(final String xmlRetorno) {
    final MensagemTiss tissMessage = new MensagemTiss();
    // An exception from setTextoXml is rethrown, so no receipt is built without the message text.
    try {
        tissMessage.setTextoXml(xmlRetorno);
    } catch (final Exception e) {
        throw new IllegalStateException(e);
    }
    // Parsing works on the string passed here. The loaded message object is still needed
    // afterwards, because the hash comes from it.
    final MensagemTISS msgJaxb = tissMessage.toSchemaTissV20202(xmlRetorno);

    final WsSituacaoAutorizacao recibo = new WsSituacaoAutorizacao();
    // An empty CtSituacaoAutorizacao is set before any check. The receipt therefore always carries
    // a situation element, even when the reply has no operator section or no authorization data.
    recibo.setSituacaoAutorizacao(new CtSituacaoAutorizacao());
    recibo.setCabecalho(msgJaxb.getCabecalho());
    // Each of the three levels may be absent in the reply. If any of them is null, the loop is
    // skipped and only the header, the empty situation and the hash are returned.
    if (msgJaxb.getOperadoraParaPrestador() != null && msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao() != null && msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao().getDadosAutorizacao() != null) {
        final Iterator<CtSituacaoAutorizacao.DadosAutorizacao> iter = msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao().getDadosAutorizacao().iterator();
        while (iter.hasNext()) {
            final CtSituacaoAutorizacao.DadosAutorizacao element = iter.next();
            // Each entry is rebuilt as a new DadosAutorizacao. The plain fields are copied by
            // reference, so beneficiary, procedures and the other values are the same objects as
            // in the parsed reply.
            final CtSituacaoAutorizacao.DadosAutorizacao proc = new CtSituacaoAutorizacao.DadosAutorizacao();
            proc.setBeneficiario(element.getBeneficiario());
            proc.setStatusSolicitacao(element.getStatusSolicitacao());
            proc.setDadosAutorizacao(element.getDadosAutorizacao());
            proc.setIdentificacaoAutorizacao(element.getIdentificacaoAutorizacao());
            proc.setPrestadorAutorizado(element.getPrestadorAutorizado());
            proc.setProcedimentos(element.getProcedimentos());
            // TotalOdonto and CtDiariaProrrogacaoAutorizada are rebuilt field by field, and only
            // when present, so an entry without them keeps them null. Example: a reply whose first
            // entry has TotalOdonto and whose second does not yields two receipt entries. The
            // first gets a new TotalOdonto with the same three totals, and the second gets none.
            if (element.getTotalOdonto() != null) {
                final CtSituacaoAutorizacao.DadosAutorizacao.TotalOdonto odonto = new CtSituacaoAutorizacao.DadosAutorizacao.TotalOdonto();
                odonto.setTotalFranquiaCoparticipacao(element.getTotalOdonto().getTotalFranquiaCoparticipacao());
                odonto.setTotalquantidadeUS(element.getTotalOdonto().getTotalquantidadeUS());
                odonto.setTotalvalor(element.getTotalOdonto().getTotalvalor());
                proc.setTotalOdonto(odonto);
            }
            if (element.getCtDiariaProrrogacaoAutorizada() != null) {
                final CtSituacaoAutorizacao.DadosAutorizacao.CtDiariaProrrogacaoAutorizada autorizada = new CtSituacaoAutorizacao.DadosAutorizacao.CtDiariaProrrogacaoAutorizada();
                autorizada.setTipoAcomodacao(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacao());
                autorizada.setTipoAcomodacaoAutorizada(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacaoAutorizada());
                autorizada.setQuantidadeDiaria(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeDiaria());
                autorizada.setQuantidadeAutorizada(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
                autorizada.setMotivoGlosa(element.getCtDiariaProrrogacaoAutorizada().getMotivoGlosa());
                proc.setCtDiariaProrrogacaoAutorizada(autorizada);
            }
            // Entries are appended in the order the reply lists them.
            recibo.getSituacaoAutorizacao().getDadosAutorizacao().add(proc);
        }
    }

    // The hash is taken last, from the message object that holds the reply text.
    recibo.setHash(tissMessage.getHashCalculado());

    return recibo;
}

/* (non-Javadoc)
     * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
     */
    @Override
    public int validaEntrada(final MensagemTiss pMensagem) {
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
