/*
 * Converts a batch of guides between LoteGuiasWS and the root MensagemTISS. toRootMessage rebuilds
 * the batch by copying each guide list into new containers. toServiceMessage passes the root's
 * batch object back as is.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtmGuiaLote;
import br.gov.vellavo.tissnet.ws.v30400.LoteGuiasWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.PrestadorOperadora;

public class InvoiceGroupConverter extends VersionedMessageConverter<LoteGuiasWS> {

	@Override
	protected Class<? extends LoteGuiasWS> getServiceClass() {
		return LoteGuiasWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(LoteGuiasWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// The provider-to-operator section is set even when the source has no batch or no guide
		// container. In that case it is left without a LoteGuias.
		PrestadorOperadora prestadorOperadora = new PrestadorOperadora();
		result.setPrestadorParaOperadora(prestadorOperadora);

		if (sourceMsg.getLoteGuias() != null && sourceMsg.getLoteGuias().getGuiasTISS() != null) {

			CtmGuiaLote ctmGuiaLote = new CtmGuiaLote();

			CtmGuiaLote.GuiasTISS guiasTISS = new CtmGuiaLote.GuiasTISS();

			// Each of the five guide lists is appended on its own, so one batch can mix kinds. The
			// isEmpty checks only skip additions that would add nothing.
			if (!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta().isEmpty()){
				guiasTISS.getGuiaConsulta().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaConsulta());
			}

			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios().isEmpty()){
				guiasTISS.getGuiaHonorarios().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaHonorarios());
			}

			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto().isEmpty()) {
				guiasTISS.getGuiaOdonto().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaOdonto());
			}

			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao().isEmpty()) {
				guiasTISS.getGuiaResumoInternacao().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaResumoInternacao());
			}

			if(!sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT().isEmpty()){
				guiasTISS.getGuiaSPSADT().addAll(sourceMsg.getLoteGuias().getGuiasTISS().getGuiaSPSADT());
			}

			ctmGuiaLote.setGuiasTISS(guiasTISS);

			// The batch number is set only when present; otherwise the new container keeps its
			// default.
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

		// The root's batch object is passed through without a copy, so a null LoteGuias on the
		// root gives a null batch here. The root's provider-to-operator section must exist.
		result.setLoteGuias(rootMessage.getPrestadorParaOperadora().getLoteGuias());

		return result;
	}

}
