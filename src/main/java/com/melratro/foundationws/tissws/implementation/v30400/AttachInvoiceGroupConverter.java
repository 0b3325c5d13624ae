/*
 * Converts a batch of attachments to guide requests between the service-level LoteAnexoWS message
 * and the root MensagemTISS, in both directions. In each direction the shared conversion step,
 * commonRootConvert or commonServiceConvert, runs first. The converter then builds a fresh
 * CtAnexoLote and copies into it the batch number and one kind of attachment. In the root message
 * this batch sits under the provider-to-operator section.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30400.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {

	@Override
	protected Class<? extends LoteAnexoWS> getServiceClass() {
		return LoteAnexoWS.class;
	}

	/**
	 * Expects sourceMsg.getLoteAnexo() and its getAnexosGuiasTISS() to be non-null, because both
	 * are read without checks. The provider-to-operator section is created here before the batch
	 * is attached to it.
	 */
	@Override
	public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());

		// Only the first populated kind is copied, checked in the order AnexoSolicitacaoRadio,
		// AnexoSolicitacaoQuimio, AnexoSolicitacaoOPME, then the AnexoSituacaoInicial list. For
		// example, a source holding both a Quimio and an OPME request yields a result with just
		// the Quimio one. If none is set, the container stays empty.
		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		} else if (!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
			// The target list is reached through its getter, so entries are appended to it rather
			// than assigned through a setter.
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}

		CtAnexoLote ctAnexoLote = new CtAnexoLote();
		// The batch is installed on the result first and then reached again through the getters,
		// so these three lines must keep this order.
		result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
		result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
		result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());

		return result;
	}

	@Override
	public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteAnexoWS result = commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);

		// Same priority and single-kind rule as toRootMessage. The root's provider-to-operator
		// section, its batch and the batch's container must all be present, since they are read
		// without checks.
		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		} else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		} else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		} else if (!rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}

		CtAnexoLote ctmAnexoLote = new CtAnexoLote();
		ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
		// The batch number is copied as is, so a null number on the root stays null here.
		ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());

		result.setLoteAnexo(ctmAnexoLote);

		return result;
	}

}
