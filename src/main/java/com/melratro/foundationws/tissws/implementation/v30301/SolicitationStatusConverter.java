/*
 * Converts the status of an authorization request between its web-service form and the TISS root
 * message. Both directions start from the inherited common conversion and create an empty
 * situation object. Each then copies a single authorization kind chosen by an if-else chain, so at
 * most one kind, or the error message, is carried. The two chains test the kinds in different
 * orders.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

import br.gov.vellavo.tissnet.ws.v30301.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30301.SituacaoAutorizacaoWS;

/**
 * Converter class for Solicitation Status
 * 
 * 
 */
public class SolicitationStatusConverter extends VersionedMessageConverter<SituacaoAutorizacaoWS> {

    @Override
    protected Class<? extends SituacaoAutorizacaoWS> getServiceClass() {
	return SituacaoAutorizacaoWS.class;
    }

    /**
     * Requires situacaoAutorizacao in the source, and fills situacaoAutorizacao on a newly
     * created operadoraParaPrestador. Only the first kind present is carried, in the order
     * error, hospitalization, extension, service, dental.
     */
    @Override
    public MensagemTISS toRootMessage(SituacaoAutorizacaoWS sourceMsg, String transactionType,
	    String version) {
	// The header and other shared parts come from the inherited commonRootConvert before the
	// operator section is added.
	MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg,
		transactionType, version);

	result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
	// The situation is created before the chain, so the root message carries an empty one when the
	// source holds none of the five kinds.
	result.getOperadoraParaPrestador().setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());

	if (sourceMsg.getSituacaoAutorizacao().getMensagemErro() != null) {
	    result.getOperadoraParaPrestador().getSituacaoAutorizacao()
		    .setMensagemErro(sourceMsg.getSituacaoAutorizacao().getMensagemErro());
	} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao() != null) {
	    result.getOperadoraParaPrestador().getSituacaoAutorizacao()
		    .setAutorizacaoInternacao(
			    sourceMsg.getSituacaoAutorizacao().getAutorizacaoInternacao());
	} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao() != null) {
	    result.getOperadoraParaPrestador().getSituacaoAutorizacao()
		    .setAutorizacaoProrrogacao(
			    sourceMsg.getSituacaoAutorizacao().getAutorizacaoProrrogacao());
	} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico() != null) {
	    result.getOperadoraParaPrestador().getSituacaoAutorizacao()
		    .setAutorizacaoServico(
			    sourceMsg.getSituacaoAutorizacao().getAutorizacaoServico());
	} else if (sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto() != null) {
	    result.getOperadoraParaPrestador().getSituacaoAutorizacao()
		    .setAutorizacaoServicoOdonto(
			    sourceMsg.getSituacaoAutorizacao().getAutorizacaoServicoOdonto());
	}

	return result;
    }

    @Override
    public SituacaoAutorizacaoWS toServiceMessage(MensagemTISS rootMessage, String transactionType,
	    String version) {
	// Needs the root to have an operator section with a situation; if either is null, the chained
	// getters throw NullPointerException.
	SituacaoAutorizacaoWS result = commonServiceConvert(new SituacaoAutorizacaoWS(),
		rootMessage, transactionType, version);

	// As in toRootMessage, the result keeps this empty situation when no branch matches.
	result.setSituacaoAutorizacao(tissFactory.createCtSituacaoAutorizacao());

	// This chain checks error, service, dental, extension, then hospitalization. For example, a
	// root situation holding both a service and a hospitalization authorization yields only the
	// service one here. toRootMessage, given both in a service message, keeps only the
	// hospitalization.
	if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao().getMensagemErro() != null) {
	    result.getSituacaoAutorizacao().setMensagemErro(
		    rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
			    .getMensagemErro());
	} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
		.getAutorizacaoServico() != null) {
	    result.getSituacaoAutorizacao().setAutorizacaoServico(
		    rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
			    .getAutorizacaoServico());
	}

	else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
		.getAutorizacaoServicoOdonto() != null) {
	    result.getSituacaoAutorizacao().setAutorizacaoServicoOdonto(
		    rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
			    .getAutorizacaoServicoOdonto());
	} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
		.getAutorizacaoProrrogacao() != null) {
	    result.getSituacaoAutorizacao().setAutorizacaoProrrogacao(
		    rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
			    .getAutorizacaoProrrogacao());
	} else if (rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
		.getAutorizacaoInternacao() != null) {
	    result.getSituacaoAutorizacao().setAutorizacaoInternacao(
		    rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao()
			    .getAutorizacaoInternacao());
	}
	return result;
    }

}
