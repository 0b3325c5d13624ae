/*
 * Converts a guide batch between LoteGuiasWS and the provider-to-operator part of MensagemTISS.
 * Toward the root, a new batch is built from the five guide lists and the batch number. Toward the
 * service, the root's loteGuias object is handed over by reference.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30303.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {

	@Override
	protected Class<? extends LoteGuiasWS> getServiceClass() {
		return LoteGuiasWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// This node is created with new rather than through tissFactory. It is attached even when
		// there is no batch to copy, so prestadorParaOperadora is never null on return.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		
		// Without loteGuias or guiasTISS, the root keeps an empty PrestadorOperadora and loteGuias
		// stays unset.
		if(sourceMsg.getLoteGuias() != null && sourceMsg.getLoteGuias().getGuiasTISS() != null) {
			CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
			CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();
			// Each list is copied by element reference. The isEmpty guards skip addAll when the
			// source list has no elements.
			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty()) {
				guiasTISS.getGuiaConsulta().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta());
			}
			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty()) {
				guiasTISS.getGuiaHonorarios().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
			}
			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty()) {
				guiasTISS.getGuiaOdonto().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto());
			}
			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty()) {
				guiasTISS.getGuiaResumoInternacao().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
			}
			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty()) {
				guiasTISS.getGuiaSPSADT().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
			}
			
			ctmGuiaLote.setGuiasTISS(guiasTISS);
			// A null batch number leaves numeroLote of the new CtmGuiaLote at its default.
			if (sourceMsg.getLoteGuias().getNumeroLote() != null) {
				ctmGuiaLote.setNumeroLote(sourceMsg.getLoteGuias().getNumeroLote());
			}

			result.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);
		}
		
		return result;
	}

	@Override
	public LoteGuiasWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteGuiasWS result = commonServiceConvert(new LoteGuiasWS(), rootMessage, transactionType, version);
		// Nothing is copied here: the result shares the root's CtmGuiaLote. The root's
		// prestadorParaOperadora must be non-null.
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
		return result;
	}

}
