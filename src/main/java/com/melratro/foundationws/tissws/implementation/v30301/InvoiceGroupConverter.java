/*
 * Converts between LoteGuiasWS and the MensagemTISS root message. Toward the root it rebuilds the
 * CtmGuiaLote, copying each of the five guide lists and the NumeroLote into new holders. Toward
 * the service message it hands over the root's LoteGuias object itself.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30301.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {
	
	@Override
	protected Class<? extends LoteGuiasWS> getServiceClass() {
		return LoteGuiasWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// PrestadorParaOperadora is always set, even when there is no LoteGuias to put in it.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();

		result.setPrestadorParaOperadora(prestadorOperadora);
		
		// Without LoteGuias or GuiasTISS, no CtmGuiaLote is built, and this method never sets the
		// root's LoteGuias.
		if ((sourceMsg.getLoteGuias() != null) && (sourceMsg.getLoteGuias().getGuiasTISS() != null)) {
			
			CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
			CtmGuiaLote.GuiasTISS guiasTISS  = new CtmGuiaLote.GuiasTISS();
			
			// Each list is tested separately, so several guide kinds can travel in one batch. The
			// list elements are added by reference.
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
			
			// A null NumeroLote is left unset on the new CtmGuiaLote.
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
		// No rebuild here: the same CtmGuiaLote is shared, and PrestadorParaOperadora must be
		// non-null.
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
		return result;
	}
}
