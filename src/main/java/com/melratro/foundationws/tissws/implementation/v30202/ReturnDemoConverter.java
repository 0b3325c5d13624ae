/*
 * Converts the return statement message between its service form and the MensagemTISS root
 * message. Both directions start from the inherited common conversion, then move the statement
 * parts between the service field DemonstrativoRetorno and the DemonstrativosRetorno field of the
 * operator-to-provider block. toRootMessage copies all parts together when the header reports no
 * business failure. toServiceMessage copies an error message alone, or else each part that is
 * present.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

import br.gov.vellavo.tissnet.ws.v30202.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30202.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30202.MensagemTISS;

public class ReturnDemoConverter extends
		VersionedMessageConverter<DemonstrativoRetornoWS> {

	@Override
	protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {
		return DemonstrativoRetornoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg,
			String transactionType, String version) {

		MensagemTISS result = commonRootConvert(
				this.tissFactory.createMensagemTISS(), sourceMsg,
				transactionType, version);

		result.setOperadoraParaPrestador(this.tissFactory.createOperadoraPrestador());

		// The statement is copied only when the header has no business failure and a statement
		// exists; otherwise the operator block stays empty. Expects a non-null header, since it is
		// read without a check.
		if (sourceMsg.getCabecalho().getFalhaNegocio() == null && sourceMsg.getDemonstrativoRetorno() != null) {

			result.getOperadoraParaPrestador().setDemonstrativosRetorno(
					new CtDemonstrativoRetorno());

			// Analysis items are appended to the new statement's own list through its getter,
			// while the other parts are assigned with setters.
			result.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getDemonstrativoAnaliseConta()
					.addAll(sourceMsg.getDemonstrativoRetorno()
							.getDemonstrativoAnaliseConta());

			result.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.setDemonstrativoPagamentoOdonto(sourceMsg
							.getDemonstrativoRetorno()
							.getDemonstrativoPagamentoOdonto());

			result.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.setDemonstrativoPagamento(sourceMsg
							.getDemonstrativoRetorno()
							.getDemonstrativoPagamento());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.setSituacaoDemonstrativoRetorno(sourceMsg
							.getDemonstrativoRetorno()
							.getSituacaoDemonstrativoRetorno());
			result.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.setMensagemErro(sourceMsg.getDemonstrativoRetorno()
							.getMensagemErro());
		}
		
		return result;
	}

	@Override
	public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage,
			String transactionType, String version) {

		DemonstrativoRetornoWS result = commonServiceConvert(
				new DemonstrativoRetornoWS(), rootMessage, transactionType,
				version);

		// Expects the operator block to be present, since it is dereferenced without a check. When
		// that block holds no statement, the result has no statement either.
		if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {
			
			result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());
			// An error message takes precedence: when present, only it is copied and the analysis
			// list, payments and status are left out. For example, a statement with an error and
			// two analyses yields the error and an empty analysis list.
			if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
					.getMensagemErro() != null) {
				result.getDemonstrativoRetorno().setMensagemErro(
						rootMessage.getOperadoraParaPrestador()
								.getDemonstrativosRetorno().getMensagemErro());
			} else {
				if (!rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoAnaliseConta().isEmpty()) {

					result.getDemonstrativoRetorno()
							.getDemonstrativoAnaliseConta()
							.addAll(rootMessage.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getDemonstrativoAnaliseConta());

				}

				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamentoOdonto() != null) {
					result.getDemonstrativoRetorno()
							.setDemonstrativoPagamentoOdonto(
									rootMessage.getOperadoraParaPrestador()
											.getDemonstrativosRetorno()
											.getDemonstrativoPagamentoOdonto());
				}

				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getDemonstrativoPagamento() != null) {
					result.getDemonstrativoRetorno().setDemonstrativoPagamento(
							rootMessage.getOperadoraParaPrestador()
									.getDemonstrativosRetorno()
									.getDemonstrativoPagamento());
				}
				if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
						.getSituacaoDemonstrativoRetorno() != null) {
					result.getDemonstrativoRetorno().setSituacaoDemonstrativoRetorno(
							rootMessage.getOperadoraParaPrestador()
							.getDemonstrativosRetorno()
							.getSituacaoDemonstrativoRetorno());
				}
			}
		}

		return result;
	}

}
