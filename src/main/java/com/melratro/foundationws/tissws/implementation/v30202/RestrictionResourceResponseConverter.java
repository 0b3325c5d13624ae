/*
 * Converts between a ProtocoloRecebimentoRecursoWS response and the MensagemTISS root message, in
 * both directions. In each direction the error message and the receipt protocol are treated as
 * alternatives: when an error is present it is carried over and the protocol is not. toRootMessage
 * always creates the operator-to-provider recebimentoRecursoGlosa section. toServiceMessage always
 * leaves a recebimentoRecurso on the result, filled from the root's recebimentoRecursoGlosa.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtRecebimentoRecurso;
import br.gov.vellavo.tissnet.ws.v30202.CtRecursoGlosaRecebimento;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.ProtocoloRecebimentoRecursoWS;

public class RestrictionResourceResponseConverter extends
		VersionedMessageConverter<ProtocoloRecebimentoRecursoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoRecursoWS> getServiceClass() {
		return ProtocoloRecebimentoRecursoWS.class;
	}
	
	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoRecursoWS sourceMsg,
			String transactionType, String version) {
		
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		
		CtRecebimentoRecurso ctRecebimentoRecurso = new CtRecebimentoRecurso();
		result.getOperadoraParaPrestador().setRecebimentoRecursoGlosa(ctRecebimentoRecurso);		
		
		// Needs the source's recebimentoRecurso to be non-null. The error takes precedence, so a
		// source carrying both keeps only the error, and a source with neither leaves the new
		// section empty.
		if (sourceMsg.getRecebimentoRecurso().getMensagemErro() != null){
			result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setMensagemErro(sourceMsg.getRecebimentoRecurso().getMensagemErro());
		} else {
			if (sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento() != null){
				result.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().setProtocoloRecebimento(sourceMsg.getRecebimentoRecurso().getProtocoloRecebimento());
			}
		}		
		
		return result;		
	}

	@Override
	public ProtocoloRecebimentoRecursoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoRecursoWS result = commonServiceConvert(new ProtocoloRecebimentoRecursoWS(), rootMessage, transactionType, version);
		
		// If the result already has a recebimentoRecurso, it is reused rather than replaced.
		if (result.getRecebimentoRecurso() == null){
			result.setRecebimentoRecurso(new CtRecebimentoRecurso());
		}
		// Without an error, the protocol defaults to an empty CtRecursoGlosaRecebimento unless one is
		// already set, so it is non-null even when the root has no protocol.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() == null
				&& result.getRecebimentoRecurso().getProtocoloRecebimento() == null){
			result.getRecebimentoRecurso().setProtocoloRecebimento(new CtRecursoGlosaRecebimento());
		}
			
		// Needs the root's operadoraParaPrestador and its recebimentoRecursoGlosa to be non-null.
		// When there is no error, a protocol on the root overwrites the default set above.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro() != null){
			result.getRecebimentoRecurso().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getMensagemErro());
			// Clears any protocol on the result, including the one the result had before this
			// method ran, so an error response carries only its mensagemErro.
			result.getRecebimentoRecurso().setProtocoloRecebimento(null);
		} else {
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento() != null){
				result.getRecebimentoRecurso().setProtocoloRecebimento(rootMessage.getOperadoraParaPrestador().getRecebimentoRecursoGlosa().getProtocoloRecebimento());
			}
		}		
		
		return result;		
	}	
}
