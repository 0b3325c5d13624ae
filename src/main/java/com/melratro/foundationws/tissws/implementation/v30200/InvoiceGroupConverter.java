/*
 * Converts a batch of guides between LoteGuiasWS and the provider-to-operator block of
 * MensagemTISS. toRootMessage rebuilds the batch into new CtmGuiaLote and GuiasTISS objects,
 * copying each guide list and the batch number. toServiceMessage instead hands the root batch
 * object over by reference. A service message built from a root message therefore shares its batch
 * with it.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30200.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {

	@Override
	protected Class<? extends LoteGuiasWS> getServiceClass() {
		return LoteGuiasWS.class;
	}

	// Actually executes the mapping to the RootMessage
	@Override
	public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		// Unlike the other converters, PrestadorOperadora is made with new rather than through
		// tissFactory. It is set even when no batch follows, so the block is never null.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);
		
		// A source without a batch, or without guides, gives a root message with an empty provider
		// block and no batch; the batch number alone is not carried.
		if ((sourceMsg.getLoteGuias() != null) && (sourceMsg.getLoteGuias().getGuiasTISS() != null)) {
			CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();
			CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();
			// Each of the five guide lists is copied on its own, so a batch mixing two
			// GuiaConsulta and one GuiaSPSADT keeps all three. The isEmpty tests only skip an
			// addAll that would add nothing; the guide objects themselves are shared.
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
			
			// The batch number is copied only when it is non-null.
			if (sourceMsg.getLoteGuias().getNumeroLote() != null) {
				ctmGuiaLote.setNumeroLote(sourceMsg.getLoteGuias().getNumeroLote());
			}
			result.getPrestadorParaOperadora().setLoteGuias(ctmGuiaLote);
		}

		return result;
	}
	
	// Actually executes the mapping to the ServiceMessage
	@Override
	public LoteGuiasWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		LoteGuiasWS result = commonServiceConvert(new LoteGuiasWS(), rootMessage, transactionType, version);
		// getPrestadorParaOperadora() is read unchecked, and a null getLoteGuias() is set as null.
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());
		return result;
	}
}
