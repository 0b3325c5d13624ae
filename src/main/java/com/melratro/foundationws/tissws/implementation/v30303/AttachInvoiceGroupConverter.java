/*
 * Converts an attachment batch between its web-service form, LoteAnexoWS, and the root
 * MensagemTISS, in both directions. The shared parts go through the inherited commonRootConvert
 * and commonServiceConvert. Both directions keep only one attachment kind, chosen in the same
 * order: AnexoSolicitacaoRadio, then AnexoSolicitacaoQuimio, then AnexoSolicitacaoOPME, then the
 * AnexoSituacaoInicial list. The batch number is copied next to the chosen attachment.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30303.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {

	@Override
	protected Class<? extends LoteAnexoWS> getServiceClass() {
		return LoteAnexoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());

		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		// loteAnexo and its anexosGuiasTISS are read without checks, so both must be non-null.
		// Example: a source that holds both a Radio and a Quimio request gives a root with only
		// the Radio one, because the else-if chain stops at the first non-null kind.
		if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		} else if (!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
			// addAll copies element references, so the root and the source share the same
			// AnexoSituacaoInicial objects.
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}

		CtAnexoLote ctAnexoLote = new CtAnexoLote();
		// The batch must be attached here, because the next two lines reach it back through
		// getLoteAnexos() to fill it.
		result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
		result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
		result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());

		return result;
	}

	@Override
	public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteAnexoWS result = commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);

		// This uses the same order as toRootMessage. The root's prestadorParaOperadora, loteAnexos
		// and anexosGuiasTISS are read unchecked and must all be non-null.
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

		// Here the batch is filled locally and attached last, so the order of these setters does
		// not matter.
		CtAnexoLote ctmAnexoLote = new CtAnexoLote();
		ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
		ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());

		result.setLoteAnexo(ctmAnexoLote);

		return result;
	}

}
