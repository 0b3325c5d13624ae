/*
 * Converts eligibility requests between PedidoElegibilidadeWS and the root MensagemTISS in both
 * directions; the inherited commonRootConvert and commonServiceConvert fill the common fields, and
 * the payload travels under prestadorParaOperadora.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30202.PedidoElegibilidadeWS;

public class VerifyElegibilityConverter extends VersionedMessageConverter<PedidoElegibilidadeWS> {

	@Override
	public MensagemTISS toRootMessage(PedidoElegibilidadeWS sourceMsg, String transactionType, String version){
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// The section must be created before the next line, which reads it back to store the
		// payload.
		result.setPrestadorParaOperadora(tissFactory.createPrestadorOperadora()); 
		result.getPrestadorParaOperadora().setVerificaElegibilidade(sourceMsg.getPedidoElegibilidade());
		
		return result;
	}
	
	@Override
	public PedidoElegibilidadeWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version){
		
		PedidoElegibilidadeWS result = commonServiceConvert(new PedidoElegibilidadeWS(), rootMessage, transactionType, version);
		
		// Needs a prestadorParaOperadora section in rootMessage, since the getter's result is
		// dereferenced without a check.
		result.setPedidoElegibilidade(rootMessage.getPrestadorParaOperadora().getVerificaElegibilidade());
		
		return result;
	}

	@Override
	protected Class<? extends PedidoElegibilidadeWS> getServiceClass() {
		return PedidoElegibilidadeWS.class;
	}
}
