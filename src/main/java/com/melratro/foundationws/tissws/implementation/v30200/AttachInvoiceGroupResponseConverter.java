package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoAnexoWS;

/**
 * Converts the receipt for an attachment batch in both directions.
 */
public class AttachInvoiceGroupResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoAnexoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoAnexoWS> getServiceClass() {
		return ProtocoloRecebimentoAnexoWS.class;
	}
	

	// Actually executes the mapping to the RootMessage

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoAnexoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		// Each prototype defines this type in a different way. Then, we instantiate and assess it where we consider
		// appropriated.
		result.setOperadoraParaPrestador(tissFactory.createOperadoraPrestador());
		
		// A null LoteAnexo copies nothing. The error message wins over the protocol, so at most
		// one of them is copied. The code below reads getRecebimentoAnexo() without a check, so it
		// is created whenever the source has a LoteAnexo.
		if (sourceMsg.getLoteAnexo() != null) {
			result.getOperadoraParaPrestador().setRecebimentoAnexo(tissFactory.createOperadoraPrestadorRecebimentoAnexo());
			if (sourceMsg.getLoteAnexo().getMensagemErro() != null) {
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setMensagemErro(sourceMsg.getLoteAnexo().getMensagemErro());					
			} else if (sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo() != null) {
				result.getOperadoraParaPrestador().getRecebimentoAnexo().setProtocoloRecebimentoAnexo(sourceMsg.getLoteAnexo().getProtocoloRecebimentoAnexo());
			}
		}
		return result;
	}

	

	@Override
	public ProtocoloRecebimentoAnexoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoAnexoWS result = commonServiceConvert(new ProtocoloRecebimentoAnexoWS(), rootMessage, transactionType, version);
		
		// Makes sure the result always has a LoteAnexo, even when nothing is copied below. One
		// already set by commonServiceConvert is kept.
		if (result.getLoteAnexo() == null) {
			result.setLoteAnexo(new ProtocoloRecebimentoAnexoWS.LoteAnexo());
		}
		
		// Same rule as toRootMessage: the error excludes the protocol, and a null RecebimentoAnexo
		// copies nothing.
		if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo() != null) {
			if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro() != null) {
				result.getLoteAnexo().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getMensagemErro());
			} else if (rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo() != null) {
				result.getLoteAnexo().setProtocoloRecebimentoAnexo(rootMessage.getOperadoraParaPrestador().getRecebimentoAnexo().getProtocoloRecebimentoAnexo());
			}
		}
		return result;
	}
}
