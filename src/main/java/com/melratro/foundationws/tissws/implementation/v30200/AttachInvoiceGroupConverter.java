/*
 * Converts an attachment batch between the LoteAnexoWS service message and the MensagemTISS root
 * message, in both directions. toRootMessage places the batch under a new provider-to-operator
 * block, and toServiceMessage reads it back from that block. Both directions build a fresh
 * CtAnexoLote and copy into it only the batch number and one kind of attachment. Both choose that
 * attachment by the same fixed priority, so a round trip keeps the same single attachment kind.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30200.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {

	@Override
	protected Class<? extends LoteAnexoWS> getServiceClass() {
		return LoteAnexoWS.class;
	}


	// Actually executes the mapping to the RootMessage
	@Override
	public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
		// The inherited commonRootConvert step runs first on a factory-made MensagemTISS; the rest
		// of the method only adds the attachment batch to its result.
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// A new container receives only the chosen attachment, so nothing else in the source
		// container is carried over.
		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		// Priority is getAnexoSolicitacaoRadio, then getAnexoSolicitacaoQuimio, then
		// getAnexoSolicitacaoOPME, then the getAnexoSituacaoInicial list; only the first one
		// present is copied. For example, a source holding both a Radio and an OPME request yields
		// a container with just the Radio request. getLoteAnexo() and getAnexosGuiasTISS() are
		// read without a null check, so a source without them throws NullPointerException.
		if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		} else if (sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		} else if (!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()){
			// addAll copies the element references, so the attachment objects are shared with the
			// source; with an empty list and no other attachment, the container stays empty.
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}
		
		CtAnexoLote ctAnexoLote = new CtAnexoLote();
		
		// The batch is attached before it is filled, and the next two lines reach it through the
		// getter, so this set must come first.
		result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
		result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);

		// The batch number is copied as is, null included.
		result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());

		return result;
	}



	// Actually executes the mapping to the ServiceMessage

	@Override
	public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteAnexoWS result = commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);

		CtAnexoLote.AnexosGuiasTISS anexosGuiasTISS = new CtAnexoLote.AnexosGuiasTISS();
		// Same priority as in toRootMessage. getPrestadorParaOperadora(), getLoteAnexos() and
		// getAnexosGuiasTISS() are dereferenced without checks, so the root message must carry a
		// provider-to-operator batch, such as one built by toRootMessage.
		if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoRadio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().
					getAnexoSolicitacaoRadio());				
		} else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().
					getAnexoSolicitacaoQuimio());
		} else if (rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().
					getAnexoSolicitacaoOPME());
		} else if (!rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()) {
			// The list elements are shared with the root message, not copied.
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().
					getAnexoSituacaoInicial());
		}
		
		// Unlike toRootMessage, this method fills the batch completely before setting it on the
		// result.
		CtAnexoLote ctmAnexoLote = new CtAnexoLote();
		ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
		ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());
		
		result.setLoteAnexo(ctmAnexoLote);
		
		return result;
	}
}
