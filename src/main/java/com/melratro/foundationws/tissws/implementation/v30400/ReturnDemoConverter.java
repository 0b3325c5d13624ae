/*
 * Maps a DemonstrativoRetornoWS response to and from the MensagemTISS envelope. Both directions
 * start from the inherited common conversion helpers. They then move the demonstrativo fields one
 * by one between the service message's demonstrativoRetorno and the envelope's
 * operadoraParaPrestador demonstrativosRetorno. Toward the envelope, the fields are copied only
 * when the header has no falhaNegocio. Toward the service message, a mensagemErro replaces every
 * other field.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30400.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30400.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30400.OperadoraPrestador;

public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS> {
	@Override
	protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
		return DemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg,
			String transactionType, String version) {
		
		MensagemTISS result = commonRootConvert(
				tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// The operadoraParaPrestador section is always present in the result, even when no
		// demonstrativo is copied below.
		result.setOperadoraParaPrestador(
				new OperadoraPrestador());
		
		// The header must not be null. With a falhaNegocio or no demonstrativoRetorno, the section
		// stays empty. Otherwise all five fields are copied, nulls included, and the analysis
		// entries are appended to the new object's own list.
		if (sourceMsg.getCabecalho().getFalhaNegocio() == null
				&& sourceMsg.getDemonstrativoRetorno() != null) {
			result.getOperadoraParaPrestador().setDemonstrativosRetorno(
					new CtDemonstrativoRetorno());
			
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().
				addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
			
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().
				setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
			
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().
				setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
			
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().
				setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
			
			result.getOperadoraParaPrestador().getDemonstrativosRetorno().
				setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
		}
		
		return result;
	}

	@Override
	public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) 
	{
		DemonstrativoRetornoWS result = commonServiceConvert(
				new DemonstrativoRetornoWS(), rootMessage, transactionType, version);
		
		// The result keeps demonstrativoRetorno null when the envelope has none. The root message
		// must still carry an operadoraParaPrestador section, because it is read here without a
		// check.
		if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
			result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
			
			// A mensagemErro wins: when it is set, only it is copied and the other values stay
			// empty. For example, a root with an error and two analysis entries yields a result
			// with the error and an empty analysis list.
			if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {
				result.getDemonstrativoRetorno().setMensagemErro(
						rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());
			}else{
				if (!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().isEmpty()){
					result.getDemonstrativoRetorno().getDemonstrativoAnaliseConta().
						addAll(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta());
				}
				
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto() != null){
					result.getDemonstrativoRetorno().setDemonstrativoPagamentoOdonto(
						rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamentoOdonto());
				}
				
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento() != null){
					result.getDemonstrativoRetorno().setDemonstrativoPagamento(
						rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoPagamento());
				}
				
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno() != null){
					result.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(
						rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getSituacaoDemonstrativoRetorno());	
				}
			}
		}
		
		return result;
	}

}
