/*
 * Converts a return statement response between the web service wrapper and the root message.
 * commonRootConvert or commonServiceConvert handles the shared part first, then the statement's
 * parts are copied field by field into a newly created container on the target side. Going to the
 * root, a business failure in the header suppresses the whole statement. Going to the service, an
 * error message suppresses the other statement fields.
 */
package com.melratro.foundationws.tissws.implementation.v30303;

import br.gov.vellavo.tissnet.ws.v30303.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30303.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30303.MensagemTISS;

public class ReturnDemoConverter extends	VersionedMessageConverter< DemonstrativoRetornoWS> {

	@Override
	protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
		return DemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg,	String transactionType, String version) {
		
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		// The header must be non-null because its falhaNegocio is read here. When a failure is
		// present, the operator section stays empty and only the common conversion reaches the
		// result.
		if(sourceMsg.getCabecalho().getFalhaNegocio() == null){
			if (sourceMsg.getDemonstrativoRetorno() != null) {
				result.getOperadoraParaPrestador().setDemonstrativosRetorno(tissFactory.createCtDemonstrativoRetorno());
				// The analysis list is appended into the container's own list with addAll; the
				// other parts are assigned as references shared with the source.
				result.getOperadoraParaPrestador().getDemonstrativosRetorno().getDemonstrativoAnaliseConta().addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
				result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamentoOdonto(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamentoOdonto());
				result.getOperadoraParaPrestador().getDemonstrativosRetorno().setDemonstrativoPagamento(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
				result.getOperadoraParaPrestador().getDemonstrativosRetorno().setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());
				result.getOperadoraParaPrestador().getDemonstrativosRetorno().setSituacaoDemonstrativoRetorno(sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());
			}
		}
		return result;
	}

	@Override
	public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		
		DemonstrativoRetornoWS result = commonServiceConvert(
				new DemonstrativoRetornoWS(), rootMessage, transactionType,
				version);
		// operadoraParaPrestador must be non-null here. When it holds no statement, the result
		// keeps only what commonServiceConvert filled in.
		if(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
			result.setDemonstrativoRetorno(new  CtDemonstrativoRetorno());
			// An error message takes precedence: when it is set, only it is copied, and the
			// analysis, payment and status fields stay unset.
			if(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null){
				result.getDemonstrativoRetorno().setMensagemErro(rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro());
			} else {
				
				// Each remaining part is copied only when present, so an empty analysis list or a
				// null field leaves the new container's value as it was created.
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
