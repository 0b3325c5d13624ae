/*
 * Runs the TISS 2.x web services inside the deployed archive and checks them from two sides. Over
 * HTTP, through generated client stubs, every call is expected to fail with a licence or version
 * refusal. In process, through injected EJBs, process() repeats the handling steps, so lots,
 * protocols, authorisations, cancellations, eligibility and communications get real answers. The
 * helpers build each message as ISO-8859-1 text and seal it with a hash. Tests share database
 * state: the provider row is created when missing and then reused, a lot saved in one step is
 * found by later steps of the same test, and digit limits are written and then deleted around a
 * single request.
 */
package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.sql.DataSource;
import javax.xml.ws.WebServiceContext;
import javax.xml.bind.JAXBContext;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.WsComunicacaoBeneficiario;
import br.gov.vellavo.tissnet.ws.v20202.WsMensagemTissZIP;
import br.gov.vellavo.tissnet.ws.v20202.WsReciboComunicacao;
import br.gov.vellavo.tissnet.ws.v20202.WsRespostaElegibilidade;
import br.gov.vellavo.tissnet.ws.v20202.WsVerificaElegibilidade;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;
import com.melratro.foundationws.rules.service.QuantityDigitsConfigurationFacade;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser.ValidationFlag;
import com.melratro.foundationws.tissws.implementation.v20202.TISSBroadcastsMessageZIPV2_02_02WS;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.test.Deployments;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

/**
 * The TISS 2.x transactions. From outside, each entry (typed service, raw XML, ZIP) answers with the
 * licence refusal, and a disabled version is refused before it. Behind the licence check, as
 * TISSCommunicationEJB.processMessageV20103 joins its steps after validateLoggedUser: the message
 * analysed, the sender's provider, the request log and its indexed row, the syntax check, the
 * rules, TISSProcessor with the transaction's digestor and the ERP, and the log updated with the
 * response.
 */
@RunWith(Arquillian.class)
public class TissTransactions2xIT {

	/**
	 * The provider's company federal id appears in the header origin, in the contracted block and
	 * in the provider lookup, so process() can match the sender to the row that provider()
	 * ensures.
	 */
	private static final String PRESTADOR = "66777888000102";
	/**
	 * The card number the eligibility tests treat as accepted; 79927398710, which differs only in
	 * its last digit, is expected to be answered with gloss 1001.
	 */
	private static final String CARTEIRA = "79927398713";

	@EJB
	private ProviderManager providerManager;
	@EJB
	private WebServiceSupport logService;
	@EJB
	private LogPropertyManager logPropertyEJB;
	/**
	 * Its validateRules answer, when not null, is taken as the response and processing is skipped.
	 */
	@EJB
	private RulesFacade rulesFacade;
	/**
	 * Called only when the rules return null, with a flag telling whether the request was raw
	 * text.
	 */
	@EJB
	private TISSProcessor messageProcessor;
	/**
	 * Writes the digit-limit rows that make the 1399 gloss tests fail a five-digit card.
	 */
	@EJB
	private QuantityDigitsConfigurationFacade quantityDigits;
	/**
	 * Used for direct SQL: reading ws_tisslog_indexed and deleting digit limits after a test.
	 */
	@Resource(mappedName = "java:/DSFoundationAutorizador")
	private DataSource dataSource;

	/**
	 * Arquillian deploys this archive before any test runs and then injects the fields above.
	 */
	@Deployment
	public static WebArchive deployment() {
		// The archive is assembled by Deployments.program for this test class.
		return Deployments.program(TissTransactions2xIT.class);
	}

	/**
	 * Builds the WSDL address of a deployed endpoint for the generated service clients.
	 */
	private static URL wsdl(String service, String endpoint) throws Exception {
		// The port follows the container's offset property, so an offset of 100 gives port 8180,
		// and no offset gives 8080.
		int port = 8080 + Integer.getInteger("jboss.socket.binding.port-offset", 0);
		return new URL("http://localhost:" + port + "/htzfoundation/" + service + "/" + endpoint + "?wsdl");
	}

	/**
	 * Matches the lowercase stem "licen", so wording such as "Licença" or "licence" passes; the
	 * full message is shown when it does not.
	 */
	private static void assertLicenceRefusal(Exception e) {
		assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("licen"));
	}

	@Test
	public void theTypedServiceAnswersWithTheLicenceRefusal() throws Exception {
		// fail() throws an AssertionError that the catch below does not take, so a call that
		// returns normally fails the test.
		try {
			// The request is a complete, hashed 2.02.02 eligibility message converted to the typed
			// form, so only the licence check can refuse it.
			new br.gov.vellavo.tissnet.ws.v20202.TissVerificaElegibilidade(wsdl("tissVerificaElegibilidade", "TISSEligibilityV2_02_02WS"))
					.getTissVerificaElegibilidadePort().tissVerificaElegibilidadeOperation(typedEligibility(CARTEIRA));
			fail("a typed 2.02.02 request passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20202.RemetenteInvalido e) {
			assertLicenceRefusal(e);
		}
	}

	@Test
	public void theRawXmlServiceChecksTheLicenceAtItsEntry() throws Exception {
		try {
			// The raw service takes the whole message text rather than a typed request.
			new br.gov.vellavo.tissnet.ws.v20203.TissTransmiteMensagem(wsdl("tissTransmiteMensagem", "TISSMessageSenderV2_02_03WS"))
					.getTissTransmiteMensagemPort().tissTransmiteMensagemOperation(message("2.02.03", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA)));
			fail("a raw 2.02.03 message passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20203.RemetenteInvalido e) {
			assertLicenceRefusal(e);
		}
	}

	@Test
	public void theZipServiceAnswersTheRefusalAsAnUnexpectedMessage() throws Exception {
		// The ZIP request carries the message as bytes plus its transaction type.
		WsMensagemTissZIP pedido = new WsMensagemTissZIP();
		// The bytes are encoded in ISO-8859-1, the encoding named in the message's XML
		// declaration.
		pedido.setMensagemTissZIP(message("2.02.02", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA)).getBytes("ISO-8859-1"));
		pedido.setTipoMensagem(br.gov.vellavo.tissnet.ws.v20202.StTipoTransacao.VERIFICA_ELEGIBILIDADE);
		try {
			new br.gov.vellavo.tissnet.ws.v20202.TissTransmiteMensagemZIP(wsdl("tissTransmiteMensagemZIP", "TISSBroadcastsMessageZIPV2_02_02WS"))
					.getTissTransmiteMensagemZIPPortType().tissTransmiteMensagemZIPOperation(pedido);
			fail("a compressed 2.02.02 message passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20202.MensagemTISSInesperada e) {
			assertLicenceRefusal(e);
		}
	}

	/** Behind the licence check: the ZIP service hands on the text read in the encoding the message declares. */
	@Test
	public void behindTheLicenceTheZipServiceReadsTheMessageInItsDeclaredEncoding() throws Exception {
		// A one-element array lets the lambda below, which may only capture effectively final
		// locals, record the text it receives.
		final String[] handedOn = new String[1];
		// The service is created directly instead of being deployed, so its injected fields are
		// filled by reflection through set().
		TISSBroadcastsMessageZIPV2_02_02WS service = new TISSBroadcastsMessageZIPV2_02_02WS();
		set(service, "tissEJB", Proxy.newProxyInstance(TISSCommunication.class.getClassLoader(), new Class<?>[] { TISSCommunication.class },
				(proxy, method, args) -> handedOn[0] = (String) args[0]));
		set(service, "wsContext", Proxy.newProxyInstance(WebServiceContext.class.getClassLoader(), new Class<?>[] { WebServiceContext.class },
				(proxy, method, args) -> null));
		// The name gains ç and ã, which are encoded differently in ISO-8859-1 and UTF-8, so a text
		// read in the wrong charset would not contain them.
		WsMensagemTissZIP pedido = new WsMensagemTissZIP();
		pedido.setMensagemTissZIP(message("2.02.02", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA).replace(">Ana<", ">Ana Conceição<")).getBytes("ISO-8859-1"));

		// Runs in process: the tissEJB proxy stores its first argument, and the wsContext proxy
		// returns null for every method.
		service.tissTransmiteMensagemZIPOperation(pedido);

		assertTrue(handedOn[0], handedOn[0].contains(">Ana Conceição<"));
	}

	@Test
	public void aVersionSwitchedOffIsRefusedBeforeTheLicence() throws Exception {
		// The server side is expected to read this property on each request, so setting it here
		// switches 2.01.03 off for the calls that follow.
		System.setProperty("com.welmeren.saude.tiss.suportversion2.01.03", "false");
		try {
			// An empty typed request is enough, since the expected refusal names only the version.
			new br.gov.vellavo.tissnet.ws.v20103.TissVerificaElegibilidade(wsdl("tissVerificaElegibilidade", "TISSEligibilityV2_01_03WS"))
					.getTissVerificaElegibilidadePort().tissVerificaElegibilidadeOperation(new br.gov.vellavo.tissnet.ws.v20103.WsVerificaElegibilidade());
			fail("a 2.01.03 request passed with the version switched off");
		} catch (br.gov.vellavo.tissnet.ws.v20103.VersaoInvalida e) {
			// Both entries, typed and raw, must give this exact text.
			assertEquals("Versão 2.01.03 inválida.", e.getMessage());
		}
		try {
			new br.gov.vellavo.tissnet.ws.v20103.TissTransmiteMensagem(wsdl("tissTransmiteMensagem", "TISSMessageSenderV2_01_03WS"))
					.getTissTransmiteMensagemPort().tissTransmiteMensagemOperation(message("2.01.03", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA)));
			fail("a raw 2.01.03 message passed with the version switched off");
		} catch (br.gov.vellavo.tissnet.ws.v20103.MensagemTISSInesperada e) {
			assertEquals("Versão 2.01.03 inválida.", e.getMessage());
		} finally {
			// Cleared in finally so the switch does not carry into other tests, even when an
			// assertion fails.
			System.clearProperty("com.welmeren.saude.tiss.suportversion2.01.03");
		}
	}

	/** Only the 2.02.02 version is switched off: a typed 2.02.01 request still goes on to the licence check. */
	@Test
	public void aTyped2_02_01RequestIsNotRefusedWhen2_02_02IsSwitchedOff() throws Exception {
		// The typed 2.02.01 request is built from a full message before the property is set, so
		// only the call itself runs with 2.02.02 switched off.
		br.gov.vellavo.tissnet.ws.v20201.MensagemTISS mensagem = (br.gov.vellavo.tissnet.ws.v20201.MensagemTISS) JAXBContext.newInstance(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class)
				.createUnmarshaller().unmarshal(new StringReader(message("2.02.01", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA))));
		br.gov.vellavo.tissnet.ws.v20201.WsVerificaElegibilidade pedido = MessageConverter.getInstance(br.gov.vellavo.tissnet.ws.v20201.MensagemTISS.class,
				br.gov.vellavo.tissnet.ws.v20201.WsVerificaElegibilidade.class).toServiceMessage(mensagem, null, "2.02.01");
		System.setProperty("com.welmeren.saude.tiss.suportversion2.02.02", "false");
		try {
			new br.gov.vellavo.tissnet.ws.v20201.TissVerificaElegibilidade(wsdl("tissVerificaElegibilidade", "TISSEligibilityV2_02_01WS"))
					.getTissVerificaElegibilidadePort().tissVerificaElegibilidadeOperation(pedido);
			// Reaching the licence refusal shows the request went past the version check.
			fail("a typed 2.02.01 request passed the licence check");
		} catch (br.gov.vellavo.tissnet.ws.v20201.RemetenteInvalido e) {
			assertLicenceRefusal(e);
		} finally {
			System.clearProperty("com.welmeren.saude.tiss.suportversion2.02.02");
		}
	}

	@Test
	public void aLotGetsItsProtocolWhichItsStatusAndTheDemonstrativeAnswer() throws Exception {
		// Lot 7410 with two consultation guides; the protocol in its answer links the status and
		// demonstrative requests that follow.
		Processed lote = process(message("2.02.02", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7410</ans:numeroLote><ans:guias>"
				+ "<ans:guiaFaturamento>" + consulta("T11-C1") + consulta("T11-C2") + "</ans:guiaFaturamento></ans:guias></ans:loteGuias>"));
		assertTrue(lote.responseXml, lote.responseXml.contains("<tipoTransacao>PROTOCOLO_RECEBIMENTO</tipoTransacao>"));
		String protocolo = between(lote.responseXml, "<numeroProtocolo>", "</numeroProtocolo>");
		assertTrue(lote.responseXml, lote.responseXml.contains("<numeroLote>7410</numeroLote>"));
		assertFalse(lote.log.isFailureResult());
		// indexed() returns status, protocol and lot number in that order; a lot that passed reads
		// "Recebido sem erro".
		assertEquals("[Recebido sem erro, " + protocolo + ", 7410]", indexed(lote.log).toString());

		Processed situacao = process(message("2.02.02", "SOLIC_STATUS_PROTOCOLO", "<ans:solicitacaoStatusProtocolo>" + contratado()
				+ "<ans:numeroProtocolo>" + protocolo + "</ans:numeroProtocolo></ans:solicitacaoStatusProtocolo>"));
		// The status answer must pair the protocol with lot 7410.
		assertTrue(situacao.responseXml, situacao.responseXml.contains("<numeroProtocolo>" + protocolo + "</numeroProtocolo><numeroLote>7410</numeroLote>"));
		// Status 1 is expected for a lot just received.
		assertTrue(situacao.responseXml, situacao.responseXml.contains("<statusProtocolo>1</statusProtocolo>"));

		// A demonstrative request by date and type 1; its summary must list lot 7410 together with
		// its protocol.
		Processed demonstrativo = process(message("2.02.02", "SOLIC_DEMONSTRATIVO_RETORNO", "<ans:solicitacaoDemonstrativoRetorno>" + contratado()
				+ "<ans:dataSolicitacao>2024-03-05</ans:dataSolicitacao><ans:tipoDemonstrativo>1</ans:tipoDemonstrativo></ans:solicitacaoDemonstrativoRetorno>"));
		assertTrue(demonstrativo.responseXml, demonstrativo.responseXml.contains("<detalheResumo><numeroLote>7410</numeroLote><numeroProtocolo>" + protocolo));
	}

	/** The ERP reads the text in the encoding the message declares (ISO-8859-1 here), so an accented lot number comes back as sent. */
	@Test
	public void anAccentedLotNumberReachesTheErpAsSent() throws Exception {
		// The Ç is written as a Unicode escape so the source encoding does not matter; message()
		// encodes it in ISO-8859-1.
		Processed lote = process(message("2.02.02", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>MAR\u00c7O-7412</ans:numeroLote><ans:guias>"
				+ "<ans:guiaFaturamento>" + consulta("T11-C3") + "</ans:guiaFaturamento></ans:guias></ans:loteGuias>"));
		// The lot number must come back unchanged, Ç included.
		assertTrue(lote.responseXml, lote.responseXml.contains("<numeroLote>MAR\u00c7O-7412</numeroLote>"));
	}

	@Test
	public void anAttachmentLotGetsItsProtocol() throws Exception {
		// A 2.02.03 attachment lot reuses identificacao, with the element renamed to
		// guiaReferenciada.
		Processed anexos = process(message("2.02.03", "ENVIO_ANEXO", "<ans:loteAnexo><ans:numeroLote>7411</ans:numeroLote><ans:anexo>"
				+ identificacao("T11-A1", null).replace("identificacaoGuia", "guiaReferenciada") + beneficiario(CARTEIRA) + "</ans:anexo></ans:loteAnexo>"));
		assertTrue(anexos.responseXml, anexos.responseXml.contains("<tipoTransacao>PROTOCOLO_RECEBIMENTO_ANEXO</tipoTransacao>"));
		assertTrue(anexos.responseXml, anexos.responseXml.contains("<numeroLote>7411</numeroLote>"));
		// Only the presence of a protocol is required; between() fails the test when the start tag
		// is missing.
		assertNotNull(between(anexos.responseXml, "<numeroProtocolo>", "</numeroProtocolo>"));
	}

	@Test
	public void aProcedureRequestIsAuthorisedItsStatusAnsweredAndItsGuideCancelled() throws Exception {
		// An SADT request guide: the requester block is contratado() renamed to dadosSolicitante,
		// asking for quantity 2 of procedure 40301010 in table 22.
		Processed pedido = process(message("2.02.02", "SOLICITACAO_PROCEDIMENTOS", "<ans:solicitacaoProcedimento><ans:guiaSolicitacaoSADT>"
				+ identificacao("T11-P1", null) + beneficiario(CARTEIRA) + contratado().replace("dadosPrestador", "dadosSolicitante")
				+ "<ans:procedimentoSolicitado><ans:procedimento><ans:codigo>40301010</ans:codigo><ans:tipoTabela>22</ans:tipoTabela></ans:procedimento>"
				+ "<ans:quantidadeSolicitada>2</ans:quantidadeSolicitada></ans:procedimentoSolicitado></ans:guiaSolicitacaoSADT></ans:solicitacaoProcedimento>"));
		// Full authorisation is expected: the authorised quantity equals the requested 2.
		assertTrue(pedido.responseXml, pedido.responseXml.contains("<procedimentoAutorizado><procedimento><codigo>40301010</codigo><tipoTabela>22</tipoTabela>"
				+ "</procedimento><quantidadeSolicitada>2</quantidadeSolicitada><quantidadeAutorizada>2</quantidadeAutorizada>"));
		// The operator's guide number from this answer identifies the authorisation in the status
		// and cancel requests.
		String autorizacao = between(pedido.responseXml, "<numeroGuiaOperadora>", "</numeroGuiaOperadora>");

		Processed status = process(message("2.02.02", "SOLICITA_STATUS_AUTORIZACAO", "<ans:solicitaStatusAutorizacao>" + contratado()
				+ identificacao("T11-P1", autorizacao) + "</ans:solicitaStatusAutorizacao>"));
		assertTrue(status.responseXml, status.responseXml.contains("<numeroGuiaPrestador>T11-P1</numeroGuiaPrestador><numeroGuiaOperadora>" + autorizacao));
		assertTrue(status.responseXml, status.responseXml.contains("<statusSolicitacao>1</statusSolicitacao>"));

		// Guide type 2 is cancelled, with its identification placed under dadosGuia; the answer
		// must report status S.
		Processed cancela = process(message("2.02.02", "CANCELA_GUIA", "<ans:cancelaGuia>" + contratado() + "<ans:tipoGuia>2</ans:tipoGuia><ans:guia>"
				+ identificacao("T11-P1", autorizacao).replace("identificacaoGuia", "dadosGuia") + "</ans:guia></ans:cancelaGuia>"));
		assertTrue(cancela.responseXml, cancela.responseXml.contains("<numeroGuiaPrestador>T11-P1</numeroGuiaPrestador></dadosGuia><statusCancelamento>S</statusCancelamento>"));
	}

	/**
	 * Guide identification with a fixed payer registration and issue date; the operator's number
	 * element is added only when it is not null, so a first request carries only the provider's
	 * number.
	 */
	private static String identificacao(String guiaPrestador, String guiaOperadora) {
		return "<ans:identificacaoGuia><ans:identificacaoFontePagadora><ans:registroANS>304001</ans:registroANS></ans:identificacaoFontePagadora>"
				+ "<ans:dataEmissaoGuia>2024-03-01</ans:dataEmissaoGuia><ans:numeroGuiaPrestador>" + guiaPrestador + "</ans:numeroGuiaPrestador>"
				+ (guiaOperadora == null ? "" : "<ans:numeroGuiaOperadora>" + guiaOperadora + "</ans:numeroGuiaOperadora>") + "</ans:identificacaoGuia>";
	}

	/** The typed services hand on the version's MensagemTISS and take the service's answer back from it. */
	@Test
	public void eligibilityThroughTheTypedServiceFollowsTheCard() throws Exception {
		// processTyped returns the response as an object, which is converted back to the typed
		// eligibility answer.
		Processed valido = processTyped(CARTEIRA);
		WsRespostaElegibilidade resposta = MessageConverter.getInstance(MensagemTISS.class, WsRespostaElegibilidade.class)
				.toServiceMessage((MensagemTISS) valido.response, null, "2.02.02");
		// The answer must name the same card and reply S.
		assertEquals(CARTEIRA, resposta.getRespostaElegibilidade().getBeneficiario().getNumeroCarteira());
		assertEquals("S", resposta.getRespostaElegibilidade().getRespostaSolicitacao().value());
		assertFalse(valido.log.isFailureResult());

		// With the changed card the answer carries gloss 1001, and process() marks the log as a
		// failure because a codigoGlosa is present.
		Processed invalido = processTyped("79927398710");
		assertTrue(invalido.responseXml, invalido.responseXml.contains("<codigoGlosa>1001</codigoGlosa>"));
		assertTrue(invalido.log.isFailureResult());
	}

	@Test
	public void aCommunicationGoesThroughTheGenericDigestor() throws Exception {
		// A raw 2.02.03 beneficiary communication for the provider and card.
		Processed comunicacao = process(message("2.02.03", "COMUNICACAO_BENEFICIARIO", "<ans:comunicacaoBeneficiario>" + contratado()
				+ beneficiario(CARTEIRA) + "<ans:tipoEvento>I</ans:tipoEvento><ans:dataEvento>2024-03-05</ans:dataEvento></ans:comunicacaoBeneficiario>"));
		assertTrue(comunicacao.responseXml, comunicacao.responseXml.contains("<tipoTransacao>RECIBO_COMUNICACAO</tipoTransacao>"));
		// In the receipt, the beneficiary's card must follow the date of receipt.
		assertTrue(comunicacao.responseXml, comunicacao.responseXml.contains("</dataRecebimento><beneficiario><numeroCarteira>" + CARTEIRA + "</numeroCarteira>"));
		assertNotNull(between(comunicacao.responseXml, "<reciboComunicacao><numeroProtocolo>", "</numeroProtocolo>"));
		assertFalse(comunicacao.log.isFailureResult());
	}

	/** The typed beneficiary communication of 2.02.02 and 2.02.03 answers with the version's receipt. */
	@Test
	public void aTypedCommunicationGetsTheReceiptOfItsVersion() throws Exception {
		// The typed versions use dadosContratado where the raw communication uses dadosPrestador;
		// one body serves both 2.02.02 and 2.02.03.
		String corpo = "<ans:comunicacaoBeneficiario>" + contratado().replace("dadosPrestador", "dadosContratado") + beneficiario(CARTEIRA)
				+ "<ans:tipoEvento>I</ans:tipoEvento><ans:dataEvento>2024-03-05</ans:dataEvento></ans:comunicacaoBeneficiario>";
		WsReciboComunicacao v20202 = typedCommunication(MensagemTISS.class, WsComunicacaoBeneficiario.class, WsReciboComunicacao.class, "2.02.02", corpo);
		assertEquals(CARTEIRA, v20202.getReciboComunicacao().getBeneficiario().getNumeroCarteira());
		assertNotNull(v20202.getReciboComunicacao().getNumeroProtocolo());
		br.gov.vellavo.tissnet.ws.v20203.WsReciboComunicacao v20203 = typedCommunication(br.gov.vellavo.tissnet.ws.v20203.MensagemTISS.class,
				br.gov.vellavo.tissnet.ws.v20203.WsComunicacaoBeneficiario.class, br.gov.vellavo.tissnet.ws.v20203.WsReciboComunicacao.class, "2.02.03", corpo);
		assertEquals(CARTEIRA, v20203.getReciboComunicacao().getBeneficiario().getNumeroCarteira());
		assertNotNull(v20203.getReciboComunicacao().getNumeroProtocolo());
	}

	@Test
	public void aCardOutsideTheConfiguredDigitsGetsGloss1399BeforeTheErp() throws Exception {
		// Card 12345 has 5 digits, fewer than the minimum of 8 that the helper configures for
		// 2.02.01.
		Processed pedido = eligibilityOfACardShorterThanTheDigitsOf("2.02.01");
		assertTrue(pedido.responseXml, pedido.responseXml.contains("<falhaNegocio><codigoGlosa>1399</codigoGlosa>"));
		// The gloss text must quote the refused value.
		assertTrue(pedido.responseXml, pedido.responseXml.contains("O valor 12345 informado para a carteira do beneficiário"));
		assertTrue(pedido.log.isFailureResult());
		// The first indexed column, the process status, must read "Com Erro" for this failed
		// request.
		assertEquals("Com Erro", indexed(pedido.log).get(0));
	}

	/** The gloss answer of a 2.02.03 message: the header names 2.02.03 and the sequence number begins with the day's year, month and day. */
	@Test
	public void theGlossOfA2_02_03MessageCarriesItsVersionAndTheDayInItsSequence() throws Exception {
		// Today's date in yyyyMMdd form, for example 20240305, taken before the request is sent.
		String hoje = new SimpleDateFormat("yyyyMMdd").format(new Date());
		Processed pedido = eligibilityOfACardShorterThanTheDigitsOf("2.02.03");
		assertTrue(pedido.responseXml, pedido.responseXml.contains("<falhaNegocio><codigoGlosa>1399</codigoGlosa>"));
		assertTrue(pedido.responseXml, pedido.responseXml.contains("<versaoPadrao>2.02.03</versaoPadrao>"));
		// The answer's sequence number must start with that date, even though the request carries
		// the sequence 7410.
		assertTrue(pedido.responseXml, between(pedido.responseXml, "<sequencialTransacao>", "</sequencialTransacao>").startsWith(hoje));
	}

	/** An eligibility request for card 12345 while the version's cards must have 8 to 20 digits. */
	private Processed eligibilityOfACardShorterThanTheDigitsOf(String version) throws Exception {
		// A digit limit for the beneficiary card of one version: 8 to 20 digits, which the
		// five-digit card 12345 falls below.
		QuantityDigitsConfiguration limite = new QuantityDigitsConfiguration();
		limite.setName("Carteira do Beneficiário");
		limite.setTissVersion(version);
		limite.setMinimun(8);
		limite.setMaximun(20);
		// The row is written through the facade so the rules check sees it.
		quantityDigits.updateAll(Arrays.asList(limite));
		try {
			return process(message(version, "VERIFICA_ELEGIBILIDADE", eligibility("12345")));
		} finally {
			// The delete runs in finally and removes every limit of that version, so later tests
			// of the version see none, even when process() throws.
			update("DELETE FROM WS_QUANTITYDIGITSCONFIGURATION WHERE TISSVERSION = ?", version);
		}
	}

	/** What validate() refuses with SintaxeTISSInvalida: an unknown version, a body of another transaction. */
	@Test
	public void anUnknownVersionOrAnotherTransactionsBodyIsASyntaxError() throws Exception {
		// The validation result is read straight after construction, without calling analyze().
		TISSMessageTextAnalyser versao = new TISSMessageTextAnalyser(message("2.09.09", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA)));
		assertEquals("[" + ValidationFlag.INVALID_VERSION + "]", versao.getValidationResult().toString());
		// A CANCELA_GUIA header paired with an eligibility body.
		TISSMessageTextAnalyser transacao = new TISSMessageTextAnalyser(message("2.02.02", "CANCELA_GUIA", eligibility(CARTEIRA)));
		assertEquals("[" + ValidationFlag.INVALID_TRANSACTION + "]", transacao.getValidationResult().toString());
	}

	/**
	 * Returns the text between the first start tag and the first end tag after it; for example,
	 * "<a>12</a>" with "<a>" and "</a>" gives "12".
	 */
	private static String between(String text, String start, String end) {
		int i = text.indexOf(start);
		assertTrue(text, i >= 0);
		return text.substring(i + start.length(), text.indexOf(end, i));
	}

	/**
	 * The contracted block repeats the header's company id, so the body and header name the same
	 * provider.
	 */
	private static String contratado() {
		return "<ans:dadosPrestador><ans:identificacao><ans:CNPJ>" + PRESTADOR + "</ans:CNPJ></ans:identificacao>"
				+ "<ans:nomeContratado>Clinica T11</ans:nomeContratado><ans:numeroCNES>1234567</ans:numeroCNES></ans:dadosPrestador>";
	}

	private static String beneficiario(String carteira) {
		return "<ans:beneficiario><ans:numeroCarteira>" + carteira + "</ans:numeroCarteira><ans:nomeBeneficiario>Ana</ans:nomeBeneficiario></ans:beneficiario>";
	}

	/**
	 * An eligibility body: the contracted block plus the beneficiary with the given card.
	 */
	private static String eligibility(String carteira) {
		return "<ans:verificaElegibilidade>" + contratado() + beneficiario(carteira) + "</ans:verificaElegibilidade>";
	}

	/**
	 * A consultation guide for the given provider guide number and the standard card.
	 */
	private static String consulta(String guia) {
		return "<ans:guiaConsulta>" + identificacao(guia, null) + beneficiario(CARTEIRA) + "</ans:guiaConsulta>";
	}

	/** The message text of a provider, with the hash of its content in the epilogue. */
	private static String message(String versao, String tipoTransacao, String corpo) throws Exception {
		// The header has a fixed sequence 7410, date and time, and a placeholder in the epilogue
		// hash.
		String text = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ "<ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\"><ans:cabecalho>"
				+ "<ans:identificacaoTransacao><ans:tipoTransacao>" + tipoTransacao + "</ans:tipoTransacao>"
				+ "<ans:sequencialTransacao>7410</ans:sequencialTransacao><ans:dataRegistroTransacao>2024-03-05</ans:dataRegistroTransacao>"
				+ "<ans:horaRegistroTransacao>09:07:00</ans:horaRegistroTransacao></ans:identificacaoTransacao>"
				+ "<ans:origem><ans:codigoPrestadorNaOperadora><ans:CNPJ>" + PRESTADOR + "</ans:CNPJ></ans:codigoPrestadorNaOperadora></ans:origem>"
				+ "<ans:destino><ans:registroANS>304001</ans:registroANS></ans:destino><ans:versaoPadrao>" + versao + "</ans:versaoPadrao></ans:cabecalho>"
				+ "<ans:prestadorParaOperadora>" + corpo + "</ans:prestadorParaOperadora>"
				+ "<ans:epilogo><ans:hash>HASH</ans:hash></ans:epilogo></ans:mensagemTISS>";
		// The hash is computed over the text while the placeholder is still in place; the
		// calculator is given the name of the hash element.
		String hash = HashCalculator.calculateHash(new ByteArrayInputStream(text.getBytes("ISO-8859-1")), "ans:hash");
		// Every occurrence of "HASH" is replaced; the bodies built in this class contain no other
		// occurrence.
		return text.replace("HASH", hash);
	}

	/**
	 * Looks up the provider by company federal id and creates an active one when none exists, so
	 * repeated runs reuse one row.
	 */
	private ProviderConfiguration provider() {
		ProviderConfiguration provider = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.COMPANYFEDERALID, PRESTADOR);
		if (provider == null) {
			provider = new ProviderConfiguration();
			provider.setName("Clinica T11");
			provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
			provider.setIdentity(PRESTADOR);
			provider.setLocked(ActiveStatusType.ACTIVE);
			provider = providerManager.createProviderConfiguration(provider);
		}
		return provider;
	}

	/** A provider's 2.02.02 eligibility request as the typed service takes it. */
	private static WsVerificaElegibilidade typedEligibility(String carteira) throws Exception {
		MensagemTISS mensagem = (MensagemTISS) JAXBContext.newInstance(MensagemTISS.class).createUnmarshaller()
				.unmarshal(new StringReader(message("2.02.02", "VERIFICA_ELEGIBILIDADE", eligibility(carteira))));
		return MessageConverter.getInstance(MensagemTISS.class, WsVerificaElegibilidade.class).toServiceMessage(mensagem, null, "2.02.02");
	}

	/** The request as the typed service hands it on: the version's MensagemTISS. */
	private Processed processTyped(String carteira) throws Exception {
		return process(MessageConverter.getInstance(MensagemTISS.class, WsVerificaElegibilidade.class)
				.toRootMessage(typedEligibility(carteira), null, "2.02.02"));
	}

	/** The provider's message through the typed service of its version as TISSGenericWS.commonMessageProcess converts it: request, MensagemTISS, processing, answer. */
	private <M, Q, R> R typedCommunication(Class<M> mensagem, Class<Q> pedido, Class<R> resposta, String versao, String corpo) throws Exception {
		M texto = mensagem.cast(JAXBContext.newInstance(mensagem).createUnmarshaller().unmarshal(new StringReader(message(versao, "COMUNICACAO_BENEFICIARIO", corpo))));
		Q servico = MessageConverter.getInstance(mensagem, pedido).toServiceMessage(texto, null, versao);
		Object response = process(MessageConverter.getInstance(mensagem, pedido).toRootMessage(servico, null, versao)).response;
		return MessageConverter.getInstance(mensagem, resposta).toServiceMessage(mensagem.cast(response), null, versao);
	}

	/** TISSCommunicationEJB.processMessageV20103 after validateLoggedUser, step by step as it joins them. */
	private Processed process(Object message) throws Exception {
		ProviderConfiguration provider = provider();
		// Raw text goes through the text constructor, and typed messages through createAnalyser.
		TISSMessageTextAnalyser analyzer = message instanceof String ? new TISSMessageTextAnalyser((String) message)
				: TISSMessageTextAnalyser.createAnalyser(message);
		// The sender in the header must resolve to the same provider row that provider() ensured.
		assertEquals(provider.getId(), providerManager.findProviderConfigurationByIdentityTypeAndIdentity(
				analyzer.getSenderCodeType(), analyzer.getSenderCode()).getId());
		// analyze() runs before the log reads the message number and the transaction.
		analyzer.analyze();
		TISSCommunicationLog messageLog = new TISSCommunicationLog();
		messageLog.setRequestMessage(analyzer.getXml().getBytes());
		messageLog.setRequestTime(Calendar.getInstance().getTime());
		messageLog.setSenderId(provider.getId().toString());
		messageLog.setTransactionId(analyzer.getMessageNumber());
		messageLog.setTransactionType(analyzer.getTransaction());
		// Validity is asserted after the log fields are filled, following the order of the joined
		// steps.
		assertTrue(analyzer.getValidationResult().toString(), analyzer.isValid());
		// The request log is saved as a failure until an answer exists.
		messageLog.setFailureResult(true);
		TISSCommunicationLog persistedLog = logService.saveTISSCommunicationLog(messageLog);
		// Log properties are keyed by the saved log's id, as a string.
		logPropertyEJB.createLogProperties(LogModule.TISS, null, persistedLog.getRequestMessage(), String.valueOf(persistedLog.getId()));

		// The rules return an answer, such as a gloss message, or null when the request passes.
		Object response = rulesFacade.validateRules(analyzer.getXml(), analyzer);
		if (response == null) {
			// The second argument is true for raw text; "202403" is the billing period that is
			// also written to the log further down.
			response = messageProcessor.processMessage(analyzer, message instanceof String, "202403");
		}
		TISSMessageTextAnalyser responseAnalyzer = response instanceof String ? new TISSMessageTextAnalyser((String) response)
				: TISSMessageTextAnalyser.createAnalyser(response);
		// Reset to false, then set back to true when any codigoGlosa appears in the response.
		messageLog.setFailureResult(false);
		messageLog.setResponseMessage(responseAnalyzer.getXml().getBytes());
		messageLog.setResponseTime(Calendar.getInstance().getTime());
		if (!JaxbUtil.applyExpression(messageLog.getResponseMessage(), "//ans:mensagemTISS//ans:codigoGlosa").isEmpty()) {
			messageLog.setFailureResult(true);
		} else {
			// The invoices log receives the provider guide numbers found under the guide headers
			// of the request.
			logService.saveTISSCommunicationInvoicesLog(messageLog, JaxbUtil.applyExpression(message, "//ans:cabecalhoGuia//ans:numeroGuiaPrestador"));
		}
		messageLog.setPeriodoFat("202403");
		TISSCommunicationLog tissLog = logService.saveTISSCommunicationLog(messageLog);
		// The indexed row is updated only for logs that are not marked as failures.
		if (!tissLog.isFailureResult()) {
			logService.updateTISSCommunicationLogIndexed(tissLog);
		}
		return new Processed(tissLog, response, responseAnalyzer.getXml());
	}

	/**
	 * Reads only fields declared by the object's own class, not inherited ones, and opens them
	 * with setAccessible.
	 */
	private static void set(Object target, String field, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** ws_tisslog_indexed of the log: status, protocol, lot number. */
	private List<String> indexed(TISSCommunicationLog log) throws Exception {
		// The three columns of each row are appended in sequence, so a single row gives [status,
		// protocol, lot number].
		List<String> values = new ArrayList<String>();
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(
				"SELECT PROCESSSTATUS, PROTOCOLNUMBER, INVOICENUMBER FROM ws_tisslog_indexed WHERE TISSLOG_ID = ?")) {
			statement.setLong(1, log.getId());
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					for (int i = 1; i <= 3; i++) {
						values.add(rs.getString(i));
					}
				}
			}
		}
		return values;
	}

	/**
	 * Runs one statement with a single string parameter.
	 */
	private void update(String sql, String value) throws Exception {
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, value);
			statement.executeUpdate();
		}
	}

	/**
	 * Holds the saved log, the response object as returned, and the response as plain text for
	 * comparisons.
	 */
	private static class Processed {
		final TISSCommunicationLog log;
		final Object response;
		/** The response text without namespace prefixes and declarations. */
		final String responseXml;

		Processed(TISSCommunicationLog log, Object response, String xml) {
			this.log = log;
			this.response = response;
			// Prefixes are removed and namespace declarations dropped; for example, "<ans:a
			// xmlns:ans=\"u\">1</ans:a>" becomes "<a>1</a>".
			this.responseXml = xml.replaceAll("(</?)\\w+:", "$1").replaceAll(" xmlns(:\\w+)?=\"[^\"]*\"", "");
		}
	}
}
