/*
 * Converts the operator's return statement between its web-service form and the TISS root message.
 * Both directions start from the inherited common conversion and then copy the statement part by
 * part. toRootMessage skips the statement when the header reports a business failure.
 * toServiceMessage carries only the error message when one is present and drops the rest.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.CtDemonstrativoRetorno;
import br.gov.vellavo.tissnet.ws.v30301.DemonstrativoRetornoWS;
import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;

/**
 * Converter class for return demonstrative
 * 
 * 
 */
public class ReturnDemoConverter extends VersionedMessageConverter<DemonstrativoRetornoWS> {

    @Override
    protected Class<? extends DemonstrativoRetornoWS> getServiceClass() {

	return DemonstrativoRetornoWS.class;
    }

    @Override
    public MensagemTISS toRootMessage(DemonstrativoRetornoWS sourceMsg, String transactionType,
	    String version) {

	MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg,
		transactionType, version);

	// The operator section is always created, so the root message has it even when no statement
	// follows.
	result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());

	// Needs a non-null header. A statement is copied only when the header has no business failure
	// and the source has a statement; otherwise the operator section stays empty.
	if (sourceMsg.getCabecalho().getFalhaNegocio() == null
		&& sourceMsg.getDemonstrativoRetorno() != null) {

	    result.getOperadoraParaPrestador().setDemonstrativosRetorno(

	    tissFactory.createCtDemonstrativoRetorno());

	    // The account-analysis entries are appended to the new statement's list rather than
	    // replacing that list.
	    result.getOperadoraParaPrestador().getDemonstrativosRetorno()
		    .getDemonstrativoAnaliseConta()
		    .addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());

	    result.getOperadoraParaPrestador().getDemonstrativosRetorno()
		    .setDemonstrativoPagamentoOdonto(
			    sourceMsg.getDemonstrativoRetorno()
				    .getDemonstrativoPagamentoOdonto());

	    result
		    .getOperadoraParaPrestador()
		    .getDemonstrativosRetorno()
		    .setDemonstrativoPagamento(
			    sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());

	    result.getOperadoraParaPrestador().getDemonstrativosRetorno()
		    .setMensagemErro(sourceMsg.getDemonstrativoRetorno().getMensagemErro());

	    result.getOperadoraParaPrestador().getDemonstrativosRetorno()
		    .setSituacaoDemonstrativoRetorno(
			    sourceMsg.getDemonstrativoRetorno().getSituacaoDemonstrativoRetorno());

	}

	return result;
    }

    @Override
    public DemonstrativoRetornoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
	    String version) {

	DemonstrativoRetornoWS result = commonServiceConvert(new DemonstrativoRetornoWS(),
		rootMessage, transactionType, version);

	// Needs the root to have an operator section, else the chained getters throw
	// NullPointerException. With no statement in that section, the result has no
	// demonstrativoRetorno at all.
	if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno() != null) {

	    result.setDemonstrativoRetorno(new CtDemonstrativoRetorno());

	    // An error message excludes everything else. For example, a statement holding both an
	    // error and a payment comes out with only the error.
	    if (rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno().getMensagemErro() != null) {

		result.getDemonstrativoRetorno().setMensagemErro(
			rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno()
				.getMensagemErro());
	    } else {

		// Each remaining part is copied only when present, so absent parts stay unset on the new
		// statement; the account-analysis list is appended only when it is non-empty.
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

		    result.getDemonstrativoRetorno().setDemonstrativoPagamentoOdonto(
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
