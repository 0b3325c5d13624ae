/*
 * Converts between the LoteAnexoWS service message and the MensagemTISS root message in both
 * directions, copying the AnexosGuiasTISS content and the NumeroLote. Each direction first passes
 * a fresh target through the base class's commonRootConvert or commonServiceConvert, then fills
 * the PrestadorParaOperadora branch. Both methods pick the attachment with the same ordered test:
 * AnexoSolicitacaoRadio, then AnexoSolicitacaoQuimio, then AnexoSolicitacaoOPME, then a non-empty
 * AnexoSituacaoInicial list. Only the first match is copied.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtAnexoLote;
import br.gov.vellavo.tissnet.ws.v30301.CtAnexoLote.AnexosGuiasTISS;
import br.gov.vellavo.tissnet.ws.v30301.LoteAnexoWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

public class AttachInvoiceGroupConverter extends VersionedMessageConverter<LoteAnexoWS> {
	
	@Override
	protected Class<? extends LoteAnexoWS> getServiceClass() {
		return LoteAnexoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// The PrestadorParaOperadora holder is set here so that the later lines reaching through
		// getPrestadorParaOperadora() find it.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora());
		
		// Precondition: sourceMsg.getLoteAnexo() and its AnexosGuiasTISS must be non-null, since
		// every test dereferences them. Only the first present kind is copied. For example, a
		// source holding both a Quimio request and two AnexoSituacaoInicial entries gives a result
		// with the Quimio request and an empty list. If no test matches, the holder goes out
		// empty.
		AnexosGuiasTISS anexosGuiasTISS = new AnexosGuiasTISS();
		if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null){
			anexosGuiasTISS.setAnexoSolicitacaoRadio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		}else if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		}else if(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		}else if(!sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()){
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(sourceMsg.getLoteAnexo().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}
		
		CtAnexoLote ctAnexoLote = new CtAnexoLote();
		// The new CtAnexoLote is attached first and then filled through the getter chain, so these
		// three lines must keep this order.
		result.getPrestadorParaOperadora().setLoteAnexos(ctAnexoLote);
		result.getPrestadorParaOperadora().getLoteAnexos().setAnexosGuiasTISS(anexosGuiasTISS);
		result.getPrestadorParaOperadora().getLoteAnexos().setNumeroLote(sourceMsg.getLoteAnexo().getNumeroLote());
		return result;
	}

	@Override
	public LoteAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteAnexoWS result = commonServiceConvert(new LoteAnexoWS(), rootMessage, transactionType, version);
		
		// Mirrors toRootMessage with the same precedence. The root message must carry a non-null
		// PrestadorParaOperadora, LoteAnexos and AnexosGuiasTISS.
		AnexosGuiasTISS anexosGuiasTISS = new AnexosGuiasTISS();
		if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio() != null){
			anexosGuiasTISS.setAnexoSolicitacaoRadio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoRadio());
		}else if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoQuimio(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoQuimio());
		}else if(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME() != null) {
			anexosGuiasTISS.setAnexoSolicitacaoOPME(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSolicitacaoOPME());
		}else if(!rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial().isEmpty()){
			anexosGuiasTISS.getAnexoSituacaoInicial().addAll(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getAnexosGuiasTISS().getAnexoSituacaoInicial());
		}
		
		CtAnexoLote ctmAnexoLote = new CtAnexoLote();
		ctmAnexoLote.setAnexosGuiasTISS(anexosGuiasTISS);
		ctmAnexoLote.setNumeroLote(rootMessage.getPrestadorParaOperadora().getLoteAnexos().getNumeroLote());
		
		result.setLoteAnexo(ctmAnexoLote);
		return result;
	}
}
