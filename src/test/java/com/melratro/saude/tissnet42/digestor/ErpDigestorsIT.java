/*
 * Drives three 3.04.00 provider messages through the program's ERP path: a guide lot, a protocol
 * status request and an eligibility check. load wraps a body in a full message with a fixed header
 * and epilogue, and loads it with TISSMessageLoader. digest checks which digestor digestSetup
 * picks, runs digereMensagem with a billing period and builds the reply with createResponse. The
 * first test chains two exchanges, asking for the status of the protocol number returned for the
 * lot, so that order is required there.
 */
package com.melratro.saude.tissnet42.digestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import br.gov.vellavo.tiss.digestores.Digestor;

import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.tissws.messages.TISSMessageLoader;
import com.melratro.foundationws.tissws.messages.dto.InvoiceDetails;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.melratro.saude.tissnet42.digestor.v30400.InvoiceGroupDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.ProtocolStatusDigestor;
import com.melratro.saude.tissnet42.digestor.v30400.VerifyElegibilityDigestor;
import com.melratro.test.Deployments;

/**
 * 3.04.00 messages go the way the program takes them to the ERP: loaded by TISSMessageLoader,
 * given their builder and digestor by digestSetup, digested through the ERP stand-in and answered
 * by createResponse.
 */
@RunWith(Arquillian.class)
public class ErpDigestorsIT {

	/**
	 * Provider identification put in every message header, so the status request comes from the
	 * same provider that sent the lot.
	 */
	private static final String PRESTADOR = "44555666000172";

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(ErpDigestorsIT.class);
	}

	@Test
	public void aLotGetsAProtocolWhoseStatusListsTheLotsGuides() throws Exception {
		// A lot holding a guiaConsulta and then a guiaSPSADT, whose provider guide numbers are
		// expected back, in that order, in the status reply.
		TISSMessage<?> lote = load("ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>ERP7-L1</ans:numeroLote><ans:guiasTISS>"
				+ "<ans:guiaConsulta><ans:cabecalhoConsulta><ans:numeroGuiaPrestador>ERP7-C1</ans:numeroGuiaPrestador></ans:cabecalhoConsulta>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>79927398713</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosAtendimento><ans:dataAtendimento>2024-03-01</ans:dataAtendimento></ans:dadosAtendimento></ans:guiaConsulta>"
				+ "<ans:guiaSPSADT><ans:cabecalhoGuia><ans:numeroGuiaPrestador>ERP7-S1</ans:numeroGuiaPrestador></ans:cabecalhoGuia>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>79927398713</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosSolicitacao/><ans:dadosAtendimento><ans:tipoAtendimento>05</ans:tipoAtendimento></ans:dadosAtendimento>"
				+ "</ans:guiaSPSADT></ans:guiasTISS></ans:loteGuias>");
		// The lot must be accepted, not restricted, and answered with a receipt protocol whose
		// number the status request below reuses.
		TISSMessage<?> recebimento = digest(lote, InvoiceGroupDigestor.class);
		assertFalse(recebimento.isMessageRestricted());
		assertEquals("PROTOCOLO_RECEBIMENTO", recebimento.getTransactionType());
		String protocolo = recebimento.getResponseProtocol();
		assertNotNull(protocolo);

		TISSMessage<?> situacao = digest(load("SOLIC_STATUS_PROTOCOLO", statusRequest(protocolo)), ProtocolStatusDigestor.class);
		assertFalse(situacao.isMessageRestricted());
		assertEquals(protocolo, situacao.getResponseProtocol());
		assertEquals("1", situacao.getResponseProtocolStatus());
		List<String> guias = new ArrayList<String>();
		for (InvoiceDetails guia : situacao.getInvoicesDetails()) {
			guias.add(guia.getInvoiceNumber());
		}
		// The status lists the guides by their provider numbers in the order the lot sent them.
		assertEquals(Arrays.asList("ERP7-C1", "ERP7-S1"), guias);

		// A guide that comes without its data is listed without a number; the guide after it still is.
		((br.gov.vellavo.tissnet.ws.v30400.MensagemTISS) situacao.getMessageTISS()).getOperadoraParaPrestador().getSituacaoProtocolo()
				.getSituacaoDoProtocolo().getLote().getDetalheLote().getGuiasTISS().getGuiasMedicas().get(0).setGuias(null);
		// getInvoicesDetails is called again after the change and must not fail on the cleared
		// guias; the guide that followed keeps index 1.
		assertEquals("ERP7-S1", situacao.getInvoicesDetails().get(1).getInvoiceNumber());
	}

	@Test
	public void aProtocolTheProviderNeverGotIsRefused() throws Exception {
		// A protocol number no lot produced; the refusal shows as a restricted response that
		// carries an error code.
		TISSMessage<?> situacao = digest(load("SOLIC_STATUS_PROTOCOLO", statusRequest("999999999")), ProtocolStatusDigestor.class);
		assertTrue(situacao.isMessageRestricted());
		assertNotNull(situacao.getResponseErrorMessageCode());
	}

	@Test
	public void eligibilityFollowsTheCardRule() throws Exception {
		// The two card numbers differ only in their last digit; the first is accepted, and the
		// second is refused with code "1001".
		TISSMessage<?> valido = digest(load("VERIFICA_ELEGIBILIDADE", eligibilityRequest("79927398713")), VerifyElegibilityDigestor.class);
		assertFalse(valido.isMessageRestricted());
		TISSMessage<?> invalido = digest(load("VERIFICA_ELEGIBILIDADE", eligibilityRequest("79927398710")), VerifyElegibilityDigestor.class);
		assertTrue(invalido.isMessageRestricted());
		assertEquals("1001", invalido.getResponseErrorMessageCode());
	}

	private static String statusRequest(String protocolo) {
		return "<ans:solicitacaoStatusProtocolo><ans:numeroProtocolo>" + protocolo + "</ans:numeroProtocolo></ans:solicitacaoStatusProtocolo>";
	}

	private static String eligibilityRequest(String carteira) {
		return "<ans:verificaElegibilidade><ans:dadosBeneficiario><ans:numeroCarteira>" + carteira
				+ "</ans:numeroCarteira></ans:dadosBeneficiario></ans:verificaElegibilidade>";
	}

	/**
	 * Wraps the body in a complete 3.04.00 message under the ans prefix. tipoTransacao is the only
	 * header field that varies between calls, and the epilogue's hash is the literal 0.
	 */
	private static TISSMessage<?> load(String tipoTransacao, String corpo) throws Exception {
		return new TISSMessageLoader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\"><ans:cabecalho>"
				+ "<ans:identificacaoTransacao><ans:tipoTransacao>" + tipoTransacao + "</ans:tipoTransacao>"
				+ "<ans:sequencialTransacao>7001</ans:sequencialTransacao><ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao>"
				+ "<ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao></ans:identificacaoTransacao>"
				+ "<ans:origem><ans:identificacaoPrestador><ans:CNPJ>" + PRESTADOR + "</ans:CNPJ></ans:identificacaoPrestador></ans:origem>"
				+ "<ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:Padrao>3.04.00</ans:Padrao></ans:cabecalho>"
				+ "<ans:prestadorParaOperadora>" + corpo + "</ans:prestadorParaOperadora>"
				+ "<ans:epilogo><ans:hash>0</ans:hash></ans:epilogo></ans:mensagemTISS>", false).getMessage();
	}

	/**
	 * The request's digestor, its digestion through the ERP and the response message built from
	 * the ERP's answer.
	 */
	private static TISSMessage<?> digest(TISSMessage<?> pedido, Class<?> digestorEsperado) throws Exception {
		// digestSetup picks the digestor from the loaded message; asserting its exact class checks
		// that the transaction type routes to the expected 3.04.00 digestor.
		Digestor digestor = pedido.digestSetup();
		assertEquals(digestorEsperado, digestor.getClass());
		MessagesParametersWrapper parametros = new MessagesParametersWrapper();
		// A fixed billing period is the only parameter set on the wrapper passed to the digestion.
		parametros.setPeriodoFaturamento("202403");
		return pedido.createResponse(digestor.digereMensagem(pedido, parametros));
	}
}
