/*
 * Converts a DemonstrativoRetornoWS to the MensagemTISS envelope and back, after the inherited
 * commonRootConvert or commonServiceConvert has filled the shared parts. Toward the envelope, the
 * DemonstrativoRetorno is copied only when the header has no FalhaNegocio. Toward the wrapper, an
 * error message takes precedence, and otherwise each part that is present is copied. Both
 * directions build a new CtDemonstrativoRetorno: list items are appended to it, while the nested
 * parts are shared by reference.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30200.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;

public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS>{

	@Override
	protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
		return DemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg,
			String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// The OperadoraParaPrestador block is created even when nothing is copied into it, so the
		// envelope always has one.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		
		// The header must be non-null. A FalhaNegocio in the header, or a null
		// DemonstrativoRetorno, leaves the block empty; otherwise all five parts are copied with
		// no null checks on them.
		if (sourceMsg.getCabecalho().getFalhaNegocio() == null && sourceMsg.getDemonstrativoRetorno() != null) {
			result.getOperadoraParaPrestador().setDemonstrativosRetorno(new CtDemonstrativoRetorno());
			
			// Items are appended to the list returned by the new object's getter instead of
			// replacing that list.
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
		}
		
		return result;
	}

	@Override
	public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {
		DemonstrativoRetornoWS result = commonServiceConvert(new DemonstrativoRetornoWS(), rootMessage, transactionType, version);
		
		// getOperadoraParaPrestador() is dereferenced unchecked, so an envelope without that block
		// throws NullPointerException. A null DemonstrativoRetorno leaves the wrapper's one unset.
		if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
			result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
			
			// When an error message is present, only it is copied; the analysis list, payments and
			// situation are then ignored even if set.
			if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
				result.getDemonstrativoRetorno().setMensagemErro(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());
			} else {
				
				if (!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()) {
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
