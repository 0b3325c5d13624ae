/*
 * Converts ProtocoloRecebimentoRecursoWS responses to and from the root MensagemTISS envelope,
 * after the inherited common conversion. Toward the root, a new CtRecebimentoRecurso under a new
 * OperadoraParaPrestador part receives the source's error message. When the source has no error,
 * it receives the receipt protocol instead. Toward the service, the same choice is made in
 * reverse, starting from a default empty protocol that the error case clears.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30200.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
		return ProtocoloRecebimentoRecursoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

		CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
		result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);
		// The source must carry a receipt. An error message takes priority, and the protocol is
		// copied only when there is no error, so the new receipt never holds both.
		if(sourceMsg.getRecebimentoRecurso().getMensagemErro() != null)
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
		else if(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null)
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
		return result;
	}

	@Override
	public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoRecursoWS result = super.commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);

		// A receipt already present on the result after the common conversion is kept; one is
		// created only if it is missing.
		if(result.getRecebimentoRecurso() == null)
			result.setRecebimentoRecurso(new CtRecebimentoRecurso());
		
		// The protocol defaults to an empty object. It is replaced only when the root has no error
		// and does have a protocol, and it is cleared when the root carries an error.
		result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
		
		// The root must carry an OperadoraParaPrestador part with a receipt. Example: a root with
		// error E and protocol P gives error E and no protocol, a root with only P gives P, and a
		// root with neither gives the empty default protocol.
		if(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null) {
			result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
			result.getRecebimentoRecurso().setProtocoloRecebimento(null);
		}
		else if(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null)
			result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
		
		return result;
	}

}
