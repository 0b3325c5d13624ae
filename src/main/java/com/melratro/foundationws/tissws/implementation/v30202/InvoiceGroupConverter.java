/*
 * Converts a batch of guides between LoteGuiasWS and the MensagemTISS root message, in the
 * provider-to-operator section. Toward the root message the batch is rebuilt: each of the five
 * guide lists is copied into a new holder, and the batch number is carried over. Toward the
 * service message, the root batch object is assigned as is.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30202.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {

	@Override
	protected Class<? extends LoteGuiasWS> getServiceClass() {
		return LoteGuiasWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		// Without a loteGuias or its guiasTISS, the section is left with no batch at all, not an
		// empty one.
		if (sourceMsg.getLoteGuias() != null && sourceMsg.getLoteGuias().getGuiasTISS() != null) {
			CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
			CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();
			// Each list is checked and appended on its own, so guides of several kinds in one
			// batch are all kept, in their original order within each kind. The same guide objects
			// are shared with the source.
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty()) {
				guiasTISS.getGuiaConsulta().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta());
			}
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty()) {
				guiasTISS.getGuiaHonorarios().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
			}
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty()) {
				guiasTISS.getGuiaOdonto().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto());
			}
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty()) {
				guiasTISS.getGuiaResumoInternacao().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
			}
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty()) {
				guiasTISS.getGuiaSPSADT().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
			}
			
			ctmGuiaLote.setGuiasTISS(guiasTISS);
			// A null batch number is skipped, so the new batch's number is left unset.
			if (sourceMsg.getLoteGuias().getNumeroLote() != null) {
				ctmGuiaLote.setNumeroLote(sourceMsg.getLoteGuias().getNumeroLote());
			}
			result.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);
		}
		return result;
	}

	@Override
	public LoteGuiasWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteGuiasWS result = this.commonServiceConvert(new LoteGuiasWS(), rootMessage, transactionType, version);
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
		return result;
	}

}
