/*
 * Forwards an authorization-status request to the delegate as a Memptr and rebuilds the operator's
 * XML reply into a WsSituacaoAutorizacao receipt. digereMensagem converts the message, calls
 * enviaMensagemSolStatusAutorizacao, then hands the returned text to mountReceipt. mountReceipt
 * parses that text under the v20201 schema, copies the header and each authorization entry, and
 * sets the hash computed from the same reply. No state is kept between calls, since each receipt
 * is built from its own MensagemTiss. The other Digestor entry points return null or 0 without
 * calling the delegate.
 */
package com.melratro.saude.tissnet42.digestor.v20201;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao;
import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsSituacaoAutorizacao;

import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

/**
 * Sends an authorization-status request to the delegate and turns the returned XML into a
 * WsSituacaoAutorizacao receipt.
 */
public class AuthorizationStatusDigestor extends MelratroMedicalDigestor implements Digestor {

	@Override
	public Object digereMensagem(MensagemTiss pMensagem) throws Exception {
		// Java rejects a broader catch placed ahead of a narrower one, so IOException and
		// JAXBException come before Exception. Each branch rethrows the original object, so
		// callers see the same exception type.
		try {
			Memptr xml = xmlBytes(pMensagem);
			String xmlRetorno = this.getDelegate().enviaMensagemSolStatusAutorizacao(xml);
			WsSituacaoAutorizacao recibo = mountReceipt(xmlRetorno);		
			return recibo;
 		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (JAXBException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public Object digereMensagem(MensagemTiss pMensagem, String periodoFat) throws Exception {
		// Returns null whatever the message or billing period, so this overload yields no receipt
		// and sends nothing to the delegate.
		return null;
	}

	/**
	 * Builds the receipt from the operator's reply: its header, a copy of each authorization entry
	 * and the hash computed for the reply text.
	 */
	private WsSituacaoAutorizacao mountReceipt(final String xmlRetorno) {
		final MensagemTiss tissMessage = new MensagemTiss();
		try {
			// The hash read at the end comes from this same object, so the reply text must be set
			// here before getHashCalculado is called. A parse failure is wrapped as
			// IllegalStateException.
			tissMessage.setTextoXml(xmlRetorno);
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		final br.gov.vellavo.tissnet.ws.v20201.MensagemTISS msgJaxb = tissMessage.toObjetoEsquemaTISSV20201();
		final br.gov.vellavo.tissnet.ws.v20201.WsSituacaoAutorizacao recibo = new br.gov.vellavo.tissnet.ws.v20201.WsSituacaoAutorizacao();
		// Set up front so the receipt always has a situacaoAutorizacao, even when the reply
		// carries no authorization data.
		recibo.setSituacaoAutorizacao(new CtSituacaoAutorizacao());
		recibo.setCabecalho(msgJaxb.getCabecalho());
		// The && chain short-circuits, so each getter is reached only when its parent is non-null.
		// If any level is missing, the receipt keeps the empty situacaoAutorizacao set above.
		if (msgJaxb.getOperadoraParaPrestador() != null 
			&& msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao() != null 
			&& msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao().getDadosAutorizacao() != null) {

			Iterator<br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao> iter = msgJaxb.getOperadoraParaPrestador().getSituacaoAutorizacao().getDadosAutorizacao().iterator();
			// Entries are copied in reply order. For example, a reply with two entries where only
			// the first has totalOdonto yields two receipt entries, and only the first gets a
			// fresh TotalOdonto.
			while (iter.hasNext()) {
				br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao element = iter.next();
				// Each entry is a new object, but beneficiary, status, authorization data,
				// identification, provider and procedures are set to the same instances held by
				// the parsed reply.
				br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao proc = new br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao();
				proc.setBeneficiario(element.getBeneficiario());
				proc.setStatusSolicitacao(element.getStatusSolicitacao());
				proc.setDadosAutorizacao(element.getDadosAutorizacao());
				proc.setIdentificacaoAutorizacao(element.getIdentificacaoAutorizacao());
				proc.setPrestadorAutorizado(element.getPrestadorAutorizado());
				proc.setProcedimentos(element.getProcedimentos());
				if (element.getTotalOdonto() != null) {
					// Only the two optional nested groups are copied field by field, and only when
					// the reply contains them.
					br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao.TotalOdonto odonto = new br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao.TotalOdonto();
					odonto.setTotalFranquiaCoparticipacao(element.getTotalOdonto().getTotalFranquiaCoparticipacao());
					odonto.setTotalquantidadeUS(element.getTotalOdonto().getTotalquantidadeUS());
					odonto.setTotalvalor(element.getTotalOdonto().getTotalvalor());
					proc.setTotalOdonto(odonto);
				}
				if (element.getCtDiariaProrrogacaoAutorizada() != null) {
					br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao.CtDiariaProrrogacaoAutorizada autorizada = new br.gov.vellavo.tissnet.ws.v20201.CtSituacaoAutorizacao.DadosAutorizacao.CtDiariaProrrogacaoAutorizada();
					autorizada.setTipoAcomodacao(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacao());
					autorizada.setTipoAcomodacaoAutorizada(element.getCtDiariaProrrogacaoAutorizada().getTipoAcomodacaoAutorizada());
					autorizada.setQuantidadeDiaria(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeDiaria());
					autorizada.setQuantidadeAutorizada(element.getCtDiariaProrrogacaoAutorizada().getQuantidadeAutorizada());
					autorizada.setMotivoGlosa(element.getCtDiariaProrrogacaoAutorizada().getMotivoGlosa());
					proc.setCtDiariaProrrogacaoAutorizada(autorizada);
				}
				// Appends to the list of the CtSituacaoAutorizacao created before the header was
				// set, not to the parsed reply's list.
				recibo.getSituacaoAutorizacao().getDadosAutorizacao().add(proc);
			}
		}
		// The hash comes from tissMessage, the object that holds the reply text, not from the
		// receipt built above.
		recibo.setHash(tissMessage.getHashCalculado());

		return recibo;
	}

	/**
	 * Returns 0 for any message, including null, because the argument is never read.
	 */
	@Override
	public int validaEntrada(MensagemTiss pMensagem) {
		return 0;
	}

	/**
	 * Returns null for any message and parameters, so this digestor supplies no
	 * MensagemTissBuilder.
	 */
	@Override
	public MensagemTissBuilder<?> digereMensagem(TISSMessage message, MessagesParametersWrapper parameters)
			throws MessagesDelegateException {
		return null;
	}
}
