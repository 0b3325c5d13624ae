/*
 * Converts ProtocoloRecebimentoRecursoWS responses to and from the MensagemTISS root, where the
 * data sits in the operator-to-provider RecebimentoRecursoGlosa block. In both directions an error
 * message takes precedence: when it is present, it is copied and the protocol is not. The service
 * direction keeps any recurso block that the base class's common conversion left on the result,
 * and creates one only when it is absent.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30300.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30300.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

	public RestrictionResourceResponseConverter() {
		super();
	}

	@Override
	protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
		return ProtocoloRecebimentoRecursoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result;
		result = this.commonRootConvert(this.tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		// A new operator-to-provider branch and CtRecebimentoRecurso are always attached, so the
		// root carries the block even when neither the error nor the protocol is copied.
		result.setOperadoraParaPrestador(new OperadoraPrestador());

		CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
		result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);
		// sourceMsg.getRecebimentoRecurso() must be non-null, or a NullPointerException is thrown.
		// The error and the protocol are exclusive here, so a source holding both yields only the
		// error.
		if (sourceMsg.getRecebimentoRecurso().getMensagemErro() != null)
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa()
					.setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
		else {
			if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null)
				result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa()
						.setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
		}

		return result;
	}

	@Override
	public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
			String version) {
		ProtocoloRecebimentoRecursoWS result;
		result = this.commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);

		// Any block already present on the result after the common conversion is kept; a new one
		// is made only when none exists.
		if (result.getRecebimentoRecurso() == null)
			result.setRecebimentoRecurso(new CtRecebimentoRecurso());

		// An empty protocol is set first. When an error message is present, that empty protocol
		// is cleared, so the error stands alone. Otherwise only a non-null root protocol replaces it.
		result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
		// The root's operator-to-provider branch and its RecebimentoRecursoGlosa block must be
		// non-null. For example, a root with an error gives that error and a null protocol, while
		// a root with neither keeps the empty CtRecursoGlosaRecebimento set above.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
			result.getRecebimentoRecurso().setMensagemErro(
					rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
			result.getRecebimentoRecurso().setProtocoloRecebimento(null);
		} else {
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa()
					.getProtocoloRecebimento() != null)
				result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador()
						.getRecebimentoRecursoGlosa().getProtocoloRecebimento());
		}

		return result;
	}

}
