/*
 * Converts receipt-protocol responses between ProtocoloRecebimentoWS and the root MensagemTISS
 * envelope, building nested objects directly with constructors. Toward the root, the source's
 * receipt protocol and error message are attached to a new receipt batch under a new
 * OperadoraParaPrestador part. Toward the service, the protocol is rebuilt field by field into new
 * CtProtocoloRecebimento and CtProtocoloDetalhe objects. An error message is carried back only
 * when no protocol is present. Both directions start from the inherited common conversion.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

import br.gov.vellavo.tissnet.ws.v30200.CtProtocoloDetalhe;
import br.gov.vellavo.tissnet.ws.v30200.CtProtocoloRecebimento;
import br.gov.vellavo.tissnet.ws.v30200.CtRecebimentoLote;
import br.gov.vellavo.tissnet.ws.v30200.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v30200.OperadoraPrestador;
import br.gov.vellavo.tissnet.ws.v30200.ProtocoloRecebimentoWS;

public class ReceiptProtocolResponseConverter extends VersionedMessageConverter<ProtocoloRecebimentoWS> {

	@Override
	protected Class<? extends ProtocoloRecebimentoWS> getServiceClass() {
		return ProtocoloRecebimentoWS.class;
	}

	@Override
	public MensagemTISS toRootMessage(ProtocoloRecebimentoWS sourceMsg, String transactionType, String version) {
		MensagemTISS result = super.commonRootConvert(tissFactory.createMensagemTISS(), sourceMsg, transactionType, version);
		
		result.setOperadoraParaPrestador(tissFactory.createMensagemTISS().getOperadoraParaPrestador());
		
		// This OperadoraPrestador is the part that ends up on the result and receives the receipt
		// batch.
		OperadoraPrestador operadoraPrestador = new OperadoraPrestador();
		result.setOperadoraParaPrestador(operadoraPrestador);
		
		// The batch is attached even when the source has none, so the returned root always carries
		// a receipt batch, possibly an empty one.
		CtRecebimentoLote recebimentoLote = new CtRecebimentoLote();
		result.getOperadoraParaPrestador().setRecebimentoLote(recebimentoLote);
		// Each part is copied only when present, so a protocol and an error message can both end
		// up set on the same batch.
		if(sourceMsg.getRecebimentoLote() != null)
		{
			if(sourceMsg.getRecebimentoLote().getProtocoloRecebimento() != null)
				result.getOperadoraParaPrestador().getRecebimentoLote().setProtocoloRecebimento(sourceMsg.getRecebimentoLote().getProtocoloRecebimento());
				
			if(sourceMsg.getRecebimentoLote().getMensagemErro() != null)
				result.getOperadoraParaPrestador().getRecebimentoLote().setMensagemErro(sourceMsg.getRecebimentoLote().getMensagemErro());
		}
		
		return result;
	}

	@Override
	public ProtocoloRecebimentoWS toServiceMessage(MensagemTISS rootMessage, String transactionType, String version) {
		ProtocoloRecebimentoWS result = super.commonServiceConvert(new ProtocoloRecebimentoWS(), rootMessage, transactionType, version);
		
		// The root must have an OperadoraParaPrestador part with a receipt batch. The protocol
		// decides the branch: a present protocol takes priority over an error message.
		if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento() != null)
		{
			result.setRecebimentoLote(new CtRecebimentoLote());
			
			// The root's protocol is not reused. A new object receives only the header fields
			// listed here, and the detail is rebuilt separately below.
			CtProtocoloRecebimento ctProtocoloRecebimento = new CtProtocoloRecebimento();
			ctProtocoloRecebimento.setDadosPrestador(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDadosPrestador());
			ctProtocoloRecebimento.setDataEnvioLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDataEnvioLote());
			ctProtocoloRecebimento.setNumeroLote(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getNumeroLote());
			ctProtocoloRecebimento.setRegistroANS(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getRegistroANS());

			CtProtocoloDetalhe ctProtocoloDetalhe = new CtProtocoloDetalhe();
			// The protocol must carry a detail here, since its guide data is read from it
			// directly.
			ctProtocoloDetalhe.setDadosGuiasProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getDadosGuiasProtocolo());
			
			// Gloss data is optional and copied only when present; otherwise the new detail's
			// gloss stays unset.
			if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo() != null)
				ctProtocoloDetalhe.setGlosaProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getGlosaProtocolo());
			
			ctProtocoloDetalhe.setNumeroProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getNumeroProtocolo());
			ctProtocoloDetalhe.setValorTotalProtocolo(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getProtocoloRecebimento().getDetalheProtocolo().getValorTotalProtocolo());
			
			ctProtocoloRecebimento.setDetalheProtocolo(ctProtocoloDetalhe);
			
			result.getRecebimentoLote().setProtocoloRecebimento(ctProtocoloRecebimento);
		}
		else if(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro() != null)
		{
			result.setRecebimentoLote(new CtRecebimentoLote());
			result.getRecebimentoLote().setMensagemErro(rootMessage.getOperadoraParaPrestador().getRecebimentoLote().getMensagemErro());
		}
		
		return result;
	}
}
