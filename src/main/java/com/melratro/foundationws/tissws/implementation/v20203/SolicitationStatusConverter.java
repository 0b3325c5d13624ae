package com.melratro.foundationws.tissws.implementation.v20203;

import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20203.WsSituacaoAutorizacao;

/**
 * Maps the authorization-status answer between its web-service wrapper and the root TISS message. The situacaoAutorizacao element is moved across whole in both directions.
 */
public class SolicitationStatusConverter extends VersionedMessageConverter<WsSituacaoAutorizacao> {

	@Override
	protected Class<? extends WsSituacaoAutorizacao> getServiceClass() {
		return WsSituacaoAutorizacao.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsSituacaoAutorizacao sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());
		result.getOperadoraParaPrestador().setSituacaoAutorizacao(sourceMsg.getSituacaoAutorizacao());

		return result;
	}

	@Override
	public WsSituacaoAutorizacao toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsSituacaoAutorizacao result = commonServiceConvert(new WsSituacaoAutorizacao(), rootMessage, transactionType, version);
		// Requires getOperadoraParaPrestador() to be non-null.
		result.setSituacaoAutorizacao(rootMessage.getOperadoraParaPrestador().getSituacaoAutorizacao());
		return result;
	}
}
