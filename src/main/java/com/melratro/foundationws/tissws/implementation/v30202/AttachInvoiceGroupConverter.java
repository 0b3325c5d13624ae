/*
 * Converts an attachment-batch service message to and from the shared MensagemTISS root message,
 * in the provider-to-operator section. Each direction first runs the inherited common conversion.
 * It then rebuilds the batch's AnexosGuiasTISS holder, copying at most one kind of attachment
 * chosen by a fixed precedence, and carries the batch number across. The source's batch and its
 * AnexosGuiasTISS must be present, since both directions read them without checks.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30202.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {

	
	@Override
	protected Class<? extends LoteAnexoWS> getServiceClass(){
		return LoteAnexoWS.class;
	}
	
	@Override
	public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
		// The inherited commonRootConvert fills a fresh root message. The provider-to-operator
		// section is then created empty so the later getPrestadorParaOperadora() calls have a
		// target.
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setPrestadorParaOperadora(this.tissFactory.createPrestadorOperadora());
		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		
		// Only the first present kind is copied, in the order radio, Quimio, OPME, then the
		// non-empty AnexoSituacaoInicial list. For example, a source with both a radio and an OPME
		// attachment yields a holder with only the radio one, and a source with none yields an
		// empty holder.
		if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		} else if (!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
			// addAll puts the same element objects as the source list into the new holder's list.
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}
		
		final CtAnexoLote ctAnexoLote = new CtAnexoLote();
		// The batch has to be set on the section before the next two lines read it back through
		// getLoteAnexos().
		result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
		result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
		result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());
		return result;
	}

	@Override
	public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteAnexoWS result = this.commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);
		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		
		// Same precedence as in toRootMessage, read from the root message's provider-to-operator
		// batch, which must be present.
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
		ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());
		// Any loteAnexo already on the result is replaced by the rebuilt batch.
		result.setLoteAnexo(ctmAnexoLote);
		return result;
		
	}

}
