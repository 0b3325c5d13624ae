package com.melratro.foundationws.tissws.implementation.v20201;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20201.WsDemonstrativoRetorno;

/**
 * Converts WsDemonstrativoRetorno to and from MensagemTISS. The statement lists are copied entry by
 * entry, since the wrapper and the root message hold them in different classes.
 */
public class ReturnDemoConverter extends VersionedMessageConverter<WsDemonstrativoRetorno> {

	@Override
	protected Class<? extends WsDemonstrativoRetorno> getServiceClass() {
		return WsDemonstrativoRetorno.class;
	}

	@Override
	public MensagemTISS toRootMessage(WsDemonstrativoRetorno sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);

		result.setOperadoraParaPrestador(tissFactory.createMensagemTISSOperadoraParaPrestador());

		// Statements are copied only when the header reports no business failure and the source
		// carries them. getCabecalho() must not be null here.
		if (sourceMsg.getCabecalho().getFalhaNegocio() == null && sourceMsg.getDemonstrativoRetorno() != null) {
			MensagemTISS.OperadoraParaPrestador.DemonstrativosRetorno demonstrativos = tissFactory.createMensagemTISSOperadoraParaPrestadorDemonstrativosRetorno();
			demonstrativos.getDemonstrativoAnaliseConta().addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoAnaliseConta());
			demonstrativos.getDemonstrativoPagamento().addAll(sourceMsg.getDemonstrativoRetorno().getDemonstrativoPagamento());
			result.getOperadoraParaPrestador().setDemonstrativosRetorno(demonstrativos);
		}

		return result;
	}

	@Override
	public WsDemonstrativoRetorno toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		WsDemonstrativoRetorno result = commonServiceConvert(new WsDemonstrativoRetorno(), rootMessage, transactionType, version);

		// getOperadoraParaPrestador() must be non-null. A null DemonstrativosRetorno leaves the
		// result without any statement.
		MensagemTISS.OperadoraParaPrestador.DemonstrativosRetorno demonstrativos = rootMessage.getOperadoraParaPrestador().getDemonstrativosRetorno();
		if (demonstrativos != null) {
			result.setDemonstrativoRetorno(new WsDemonstrativoRetorno.DemonstrativoRetorno());
			result.getDemonstrativoRetorno().getDemonstrativoAnaliseConta().addAll(demonstrativos.getDemonstrativoAnaliseConta());
			result.getDemonstrativoRetorno().getDemonstrativoPagamento().addAll(demonstrativos.getDemonstrativoPagamento());
		}

		return result;
	}

}
