/*
 * Converts the receipt reply for a recurso-glosa batch between ProtocoloRecebimentoRecursoWS and
 * the root MensagemTISS. In both directions an error message takes precedence over a receipt
 * protocol, so at most one of the two is copied. toRootMessage always creates the
 * recebimentoRecursoGlosa node. toServiceMessage always ensures a recebimentoRecurso exists and
 * presets its protocol before choosing.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30303.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30303.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
		return ProtocoloRecebimentoRecursoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

		// Attached before the branching, so the root has a recebimentoRecursoGlosa even when the
		// source holds neither an error nor a protocol.
		CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
		result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);

		// The source must carry a recebimentoRecurso, which is read without a check.
		if (sourceMsg.getRecebimentoRecurso().getMensagemErro() != null) {
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
		} else if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null) {
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
		}

		return result;
	}

	@Override
	public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoRecursoWS result = commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);
		// A recebimentoRecurso already present on the result is kept; a new one is created only
		// when none is set.
		if (result.getRecebimentoRecurso() == null) {
			result.setRecebimentoRecurso(new CtRecebimentoRecurso());
		}
		// The protocol is preset to an empty CtRecursoGlosaRecebimento. A root carrying an
		// error yields that error alone, with the protocol cleared, while a root protocol
		// overwrites it.
		result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());

		// The root must hold an operadoraParaPrestador with a recebimentoRecursoGlosa; when that
		// holds neither an error nor a protocol, the preset empty protocol remains on the result.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
			result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
			result.getRecebimentoRecurso().setProtocoloRecebimento(null);
		} else if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null) {
			result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
		}
		return result;
	}
}
