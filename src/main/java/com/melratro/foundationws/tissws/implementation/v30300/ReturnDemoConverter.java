/*
 * Converts the operator's return statement between its service wrapper and the root message. Both
 * directions start from the base class helpers for the shared parts. Each then copies the
 * statement piece by piece into a fresh container instead of passing the source container across.
 * The outbound path skips the statement on a business failure, and the inbound path keeps only the
 * error message when one is present.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

import br.gov.vellavo.tissnet.ws.v30300.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30300.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30300.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30300.OperadoraPrestador;

public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS>{

	@Override
	protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
		return DemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg,	String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);		
		// The operator-to-provider block is always set, so the root message has it even when no
		// statement is copied.
		result.setOperadoraParaPrestador(new OperadoraPrestador());		
		// Copying happens only when the header reports no business failure and a statement exists.
		// The source header must be non-null or this line throws. When the header reports a
		// failure, the block stays empty.
		if(sourceMsg.getCabecalho().getFalhaNegocio() == null && sourceMsg.getDemonstrativoRetorno() != null) {
			result.getOperadoraParaPrestador().setDemonstrativosRetorno(new CtDemonstrativoRetorno());					
			// Analysis entries are appended with addAll on the new container's list, unlike the
			// other fields below, which are set directly.
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().addAll( sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());					
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
		}		
		return result;
	}

	@Override
	public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage,	String transactionType, String version) {
		DemonstrativoRetornoWS result = commonServiceConvert(new DemonstrativoRetornoWS(), rootMessage, transactionType, version);
		// The root message must have an operator-to-provider block, because it is dereferenced
		// here without a check. Without a statement, the wrapper keeps only the common parts.
		if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null ) {
			result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
			// An error message takes precedence: when present, it is the only field copied, and
			// the analysis, payment and status fields are dropped even if they are set.
			if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
				result.getDemonstrativoRetorno().setMensagemErro(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());				
			} else {
				// Each remaining field is copied only when present, and an empty analysis list
				// adds nothing.
				if(!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
					result.getDemonstrativoRetorno().getDemonstrativoAnaliseConta().addAll(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta());
				}										
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null) {
					result.getDemonstrativoRetorno().setDemonstrativoPagamentoOdonto(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto());
				}
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento() != null) {
					result.getDemonstrativoRetorno().setDemonstrativoPagamento(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento());					
				}
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null) {
					result.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno());					
				}
			}
		}
		
		return result;
	}

}
