/*
 * Runs TISS 3.x transactions end to end inside the deployed container and checks both the reply
 * and the rows the request log leaves in the database. Each test hands a transaction body to
 * process, which wraps it for the fixed provider and the chosen version and returns a Processed
 * holding the response, its XML and the log entry. Protocols and guide numbers read from one reply
 * feed the next request, so the steps inside a test must run in their written order. Checks
 * switched on by system properties are set just before the call and cleared in a finally block.
 * The JDBC helpers read the indexed and invoice rows of a log by its id.
 */
package com.melratro.foundationws.tissws.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.sql.DataSource;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;
import com.melratro.foundationws.rules.service.AttendanceTypeFacade;
import com.melratro.foundationws.rules.service.QuantityDigitsConfigurationFacade;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.foundationws.tissws.exception.TissRulesException;
import com.melratro.foundationws.tissws.exception.TissXMLContentException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.test.Deployments;
import com.melratro.test.TissSteps;
import com.melratro.test.TissSteps.Processed;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

/**
 * The 3.x transactions behind the licence check, as TISSCommunicationEJB.processMessage joins its steps
 * after validateLoggedUser: the message (as the typed services hand it on) loaded with schema validation,
 * the sender's provider, the request log and its indexed row, the message's own check (transaction, hash),
 * the rules, TISSProcessor with the version's digestor and the ERP, and the log updated with the response.
 */
@RunWith(Arquillian.class)
public class TissTransactions3xIT {

	/**
	 * Provider identity that every message is sent under; the attendance-type test also uses it to
	 * look up this provider's configuration.
	 */
	private static final String PRESTADOR = "55666777000191";
	/**
	 * Beneficiary card used by every guide body built here. The eligibility test expects this card
	 * to be accepted and 79927398710 to be refused with 1001. The digit-limit test relies on its
	 * 11 digits being below the minimum of 12.
	 */
	private static final String CARTEIRA = "79927398713";

	/**
	 * Container-injected beans that process passes to each new TissSteps, in the order its
	 * constructor takes them.
	 */
	@EJB
	private ProviderManager providerManager;
	@EJB
	private WebServiceSupport logService;
	@EJB
	private LogPropertyManager logPropertyEJB;
	@EJB
	private RulesFacade rulesFacade;
	@EJB
	private TISSProcessor messageProcessor;
	@EJB
	private AttendanceTypeFacade attendanceTypes;
	@EJB
	private QuantityDigitsConfigurationFacade quantityDigits;
	/**
	 * Data source that update and rows query by its JNDI name; the log tables read by indexed and
	 * invoices are expected to be there.
	 */
	@Resource(mappedName = "java:/DSFoundationAutorizador")
	private DataSource dataSource;

	@Deployment
	public static WebArchive deployment() {
		// Packages this class and TissSteps into the deployed archive, so the helper runs in the
		// container next to the injected beans.
		return Deployments.program(TissTransactions3xIT.class, TissSteps.class);
	}

	@Test
	public void aLotGetsItsProtocolAndItsStatusListsItsGuidesInTheLogs() throws Exception {
		// A lot with two consultation guides. Its log row must hold the status, the new protocol
		// and lot number 7310, and the invoice table must hold one row per guide, sorted by guide
		// number.
		Processed lote = process("3.04.00", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7310</ans:numeroLote><ans:guiasTISS>"
				+ consulta("T10-C1", "2024-03-01") + consulta("T10-C2", "2024-03-02") + "</ans:guiasTISS></ans:loteGuias>");
		assertFalse(lote.response.isMessageRestricted());
		String protocolo = lote.response.getResponseProtocol();
		assertNotNull(protocolo);
		assertEquals("[Recebido sem erro, " + protocolo + ", 7310]", indexed(lote.log).toString());
		assertEquals("[T10-C1, T10-C2]", invoices(lote.log).toString());

		// The protocol just issued is asked for in a second transaction; status 1 and the second
		// guide's number in the reply show that the lookup found the lot saved by the first call.
		Processed situacao = process("3.04.00", "SOLIC_STATUS_PROTOCOLO", statusRequest("solicitacaoStatusProtocolo", protocolo));
		assertFalse(situacao.response.isMessageRestricted());
		assertEquals("1", situacao.response.getResponseProtocolStatus());
		assertTrue(situacao.responseXml(), situacao.responseXml().contains("<numeroGuiaPrestador>T10-C2</numeroGuiaPrestador>"));
		assertEquals("Recebido sem erro", indexed(situacao.log).get(0));
	}

	/** 3.02.00 has its own header, lot layout, digestor and ERP builder. */
	@Test
	public void aLot3_02_00GetsItsProtocolThroughItsOwnDigestor() throws Exception {
		// Uses a bare consultation guide that carries only its number, instead of the 3.04.00
		// consulta helper; the indexed row is still expected to hold status, protocol and lot
		// 7315.
		Processed lote = process("3.02.00", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7315</ans:numeroLote><ans:guiasTISS>"
				+ "<ans:guiaConsulta><ans:cabecalhoConsulta><ans:numeroGuiaPrestador>T10-V1</ans:numeroGuiaPrestador></ans:cabecalhoConsulta></ans:guiaConsulta>"
				+ "</ans:guiasTISS></ans:loteGuias>");
		assertFalse(lote.responseXml(), lote.response.isMessageRestricted());
		String protocolo = lote.response.getResponseProtocol();
		assertEquals("[Recebido sem erro, " + protocolo + ", 7315]", indexed(lote.log).toString());
		// Status is asked for under the same version, and the reply must echo the protocol it was
		// given.
		Processed situacao = process("3.02.00", "SOLIC_STATUS_PROTOCOLO", statusRequest("solicitacaoStatusProtocolo", protocolo));
		assertEquals(protocolo, situacao.response.getResponseProtocol());
		assertEquals("1", situacao.response.getResponseProtocolStatus());
	}

	@Test
	public void aProcedureRequestIsAuthorisedAndItsStatusAnswered() throws Exception {
		Processed pedido = process("3.04.00", "SOLICITACAO_PROCEDIMENTOS", "<ans:solicitacaoProcedimento>" + solicitacao() + "</ans:solicitacaoProcedimento>");
		assertFalse(pedido.responseXml(), pedido.response.isMessageRestricted());
		assertTrue(pedido.responseXml(), pedido.responseXml().contains("T10-P1"));
		// The insurer's guide number is cut from the reply text and becomes the key of the status
		// request below, so the second call depends on the first authorisation.
		String autorizacao = between(pedido.responseXml(), "<numeroGuiaOperadora>", "</numeroGuiaOperadora>");

		Processed status = process("3.04.00", "SOLICITA_STATUS_AUTORIZACAO", "<ans:solicitaStatusAutorizacao><ans:numeroGuiaOperadora>"
				+ autorizacao + "</ans:numeroGuiaOperadora></ans:solicitaStatusAutorizacao>");
		assertFalse(status.responseXml(), status.response.isMessageRestricted());
		assertTrue(status.responseXml(), status.responseXml().contains("<numeroGuiaOperadora>" + autorizacao + "</numeroGuiaOperadora>"));
	}

	/**
	 * SP/SADT request for guide T10-P1 with the shared card, table 22 and quantity 2; the
	 * cancellation test reuses it with the guide number swapped.
	 */
	private static String solicitacao() {
		return "<ans:solicitacaoSPSADT><ans:numeroGuiaPrestador>T10-P1</ans:numeroGuiaPrestador><ans:dadosBeneficiario><ans:numeroCarteira>"
				+ CARTEIRA + "</ans:numeroCarteira></ans:dadosBeneficiario><ans:procedimentosSolicitados><ans:procedimento><ans:codigoTabela>22</ans:codigoTabela>"
				+ "<ans:codigoProcedimento>40301010</ans:codigoProcedimento></ans:procedimento><ans:quantidadeSolicitada>2</ans:quantidadeSolicitada>"
				+ "</ans:procedimentosSolicitados></ans:solicitacaoSPSADT>";
	}

	@Test
	public void aGuideIsCancelledAndEligibilityAndCommunicationFollowTheCard() throws Exception {
		// Creates guide T10-P2 first so that the cancellation has a guide to cancel; this reply is
		// not checked.
		process("3.04.00", "SOLICITACAO_PROCEDIMENTOS", "<ans:solicitacaoProcedimento>" + solicitacao().replace("T10-P1", "T10-P2") + "</ans:solicitacaoProcedimento>");
		Processed cancela = process("3.04.00", "CANCELA_GUIA", "<ans:cancelaGuia><ans:numeroGuiaPrestador>T10-P2</ans:numeroGuiaPrestador></ans:cancelaGuia>");
		assertTrue(cancela.responseXml(), cancela.responseXml().contains("<numeroGuiaPrestador>T10-P2</numeroGuiaPrestador><statusCancelamento>S</statusCancelamento>"));

		Processed elegivel = process("3.04.00", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA));
		assertTrue(elegivel.responseXml(), elegivel.responseXml().contains("<respostaSolicitacao>S</respostaSolicitacao>"));
		// A card that differs from CARTEIRA only in its last digit must be refused with code 1001,
		// and its log row must be indexed as an error.
		Processed inelegivel = process("3.04.00", "VERIFICA_ELEGIBILIDADE", eligibility("79927398710"));
		assertTrue(inelegivel.response.isMessageRestricted());
		assertEquals("1001", inelegivel.response.getResponseErrorMessageCode());
		assertEquals("Com Erro", indexed(inelegivel.log).get(0));

		Processed comunicacao = process("3.04.00", "COMUNICACAO_BENEFICIARIO", "<ans:comunicacaoInternacao><ans:dadosBeneficiario><ans:numeroCarteira>"
				+ CARTEIRA + "</ans:numeroCarteira></ans:dadosBeneficiario></ans:comunicacaoInternacao>");
		assertTrue(comunicacao.responseXml(), comunicacao.responseXml().contains("<numeroCarteira>" + CARTEIRA + "</numeroCarteira>"));
	}

	@Test
	public void attachmentsADemonstrativeAndAnAppealWithItsStatus() throws Exception {
		// Attachment lot. Its receipt protocol is read from nrProtocoloRecebimento and then
		// queried with the same status transaction used for guide lots, and the reply must contain
		// a detalheLoteAnexo block.
		Processed anexos = process("3.04.00", "ENVIO_ANEXO", "<ans:loteAnexos><ans:numeroLote>7311</ans:numeroLote><ans:anexosGuiasTISS>"
				+ "<ans:anexoSituacaoInicial><ans:numeroGuiaPrestador>T10-A1</ans:numeroGuiaPrestador></ans:anexoSituacaoInicial></ans:anexosGuiasTISS></ans:loteAnexos>");
		assertFalse(anexos.responseXml(), anexos.response.isMessageRestricted());
		String protocoloAnexo = between(anexos.responseXml(), "<nrProtocoloRecebimento>", "</nrProtocoloRecebimento>");
		Processed situacaoAnexo = process("3.04.00", "SOLIC_STATUS_PROTOCOLO", statusRequest("solicitacaoStatusProtocolo", protocoloAnexo));
		assertTrue(situacaoAnexo.responseXml(), situacaoAnexo.responseXml().contains("<detalheLoteAnexo><numeroProtocolo>" + protocoloAnexo));

		// Lot 7312 is sent first so that the demonstrative and the appeal, both addressed by lot
		// number, can find it; the demonstrative must show this lot's protocol.
		Processed lote = process("3.04.00", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7312</ans:numeroLote><ans:guiasTISS>"
				+ consulta("T10-D1", "2024-03-03") + "</ans:guiasTISS></ans:loteGuias>");
		Processed demonstrativo = process("3.04.00", "SOLIC_DEMONSTRATIVO_RETORNO", "<ans:solicitacaoDemonstrativoRetorno><ans:numeroLote>7312</ans:numeroLote>"
				+ "</ans:solicitacaoDemonstrativoRetorno>");
		assertFalse(demonstrativo.responseXml(), demonstrativo.response.isMessageRestricted());
		assertTrue(demonstrativo.responseXml(), demonstrativo.responseXml().contains("<numeroProtocolo>" + lote.response.getResponseProtocol() + "</numeroProtocolo>"));

		// Appeal on lot 7312. Its protocol comes from nrProtocoloRecursoGlosa and is queried
		// through the appeal's own status transaction.
		Processed recurso = process("3.04.00", "RECURSO_GLOSA", "<ans:recursoGlosa><ans:numeroLote>7312</ans:numeroLote></ans:recursoGlosa>");
		assertFalse(recurso.responseXml(), recurso.response.isMessageRestricted());
		String protocoloRecurso = between(recurso.responseXml(), "<nrProtocoloRecursoGlosa>", "</nrProtocoloRecursoGlosa>");
		Processed situacaoRecurso = process("3.04.00", "SOLIC_STATUS_RECURSO_GLOSA", statusRequest("solicitacaoStatusRecursoGlosa", protocoloRecurso));
		assertFalse(situacaoRecurso.responseXml(), situacaoRecurso.response.isMessageRestricted());
		assertTrue(situacaoRecurso.responseXml(), situacaoRecurso.responseXml().contains("<nrProtocoloRecursoGlosa>" + protocoloRecurso));
	}

	/**
	 * Returns the text between the first start marker and the next end marker after it, and fails
	 * the test with the whole text when start is absent. For example, with "<a>12</a>", "<a>" and
	 * "</a>", i is 0, the cut runs from 3 to 5 and gives "12". A missing end makes indexOf return
	 * -1, and substring then throws.
	 */
	private static String between(String text, String start, String end) {
		int i = text.indexOf(start);
		assertTrue(text, i >= 0);
		return text.substring(i + start.length(), text.indexOf(end, i));
	}

	@Test
	public void aMessageWithAWrongHashIsRefused() throws Exception {
		// Builds the finished message and only afterwards swaps the card's first digit for 4, so
		// the text no longer matches what was hashed. The message is loaded and checked directly,
		// without going through process.
		TISSMessage<?> pedido = TissSteps.load(message("3.04.00", "VERIFICA_ELEGIBILIDADE", eligibility(CARTEIRA)).replace(CARTEIRA, "4" + CARTEIRA.substring(1)));
		try {
			pedido.validateMessage();
			fail("a message changed after hashing passed");
		} catch (TissXMLContentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("hash"));
		}
	}

	@Test
	public void aHeaderNamingAnotherTransactionIsRefused() throws Exception {
		// The header names CANCELA_GUIA while the body is an eligibility check; the check must
		// reject the mismatch and name the header's transaction.
		TISSMessage<?> pedido = TissSteps.load(message("3.04.00", "CANCELA_GUIA", eligibility(CARTEIRA)));
		try {
			pedido.validateMessage();
			fail("a header naming another transaction passed");
		} catch (TissXMLContentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("CANCELA_GUIA"));
		}
	}

	@Test
	public void aTableTheInsurerDoesNotKnowIsRefusedWith5007BeforeTheErp() throws Exception {
		// Turns on the table-type check for this call only. The property is JVM-wide, so the
		// finally block clears it even when an assertion fails, and other tests are not affected.
		System.setProperty("tiss.validation.table.type", "true");
		try {
			// Table 98 in the SADT guide must be unknown to the insurer. The reply is then
			// restricted with 5007 naming the table, and the log row is indexed as an error.
			Processed lote = process("3.04.00", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7313</ans:numeroLote><ans:guiasTISS>"
					+ sadt("T10-S1", "98") + "</ans:guiasTISS></ans:loteGuias>");
			assertTrue(lote.response.isMessageRestricted());
			assertEquals("5007", lote.response.getResponseErrorMessageCode());
			assertTrue(lote.responseXml(), lote.responseXml().contains("A tabela 98"));
			assertEquals("Com Erro", indexed(lote.log).get(0));
		} finally {
			System.clearProperty("tiss.validation.table.type");
		}
	}

	/** The rules' XPaths are the rows of the data file. */
	@Test
	public void aCardOutsideTheDigitLimitsOrAnAttendanceTypeTheProviderMayNotUseIsRefusedWith5007() throws Exception {
		// One lot text serves both checks below; its SADT guide uses table 22, the shared card and
		// attendance type 05.
		String lote = "<ans:loteGuias><ans:numeroLote>7316</ans:numeroLote><ans:guiasTISS>" + sadt("T10-S2", "22") + "</ans:guiasTISS></ans:loteGuias>";
		// Card limit of 12 to 20 digits for 3.04.00. CARTEIRA has 11 digits, so the lot falls
		// below the minimum and the reply must quote the card.
		QuantityDigitsConfiguration limite = new QuantityDigitsConfiguration();
		limite.setName("Carteira do Beneficiário");
		limite.setTissVersion("3.04.00");
		limite.setMinimun(12);
		limite.setMaximun(20);
		quantityDigits.updateAll(Arrays.asList(limite));
		System.setProperty("tiss.validation.quantity.digits", "true");
		try {
			Processed carteira = process("3.04.00", "ENVIO_LOTE_GUIAS", lote);
			assertEquals("5007", carteira.response.getResponseErrorMessageCode());
			assertTrue(carteira.responseXml(), carteira.responseXml().contains("O valor " + CARTEIRA + " informado para a carteira do beneficiário"));
		} finally {
			System.clearProperty("tiss.validation.quantity.digits");
			// Removes the 3.04.00 digit limits after the check, so later lots with the same card
			// are not refused by them.
			update("DELETE FROM WS_QUANTITYDIGITSCONFIGURATION WHERE TISSVERSION = ?", "3.04.00");
		}

		// Registers 04 as allowed and 05 as not allowed for the sending provider. The guide's type
		// 05 then draws a 5007 whose text lists 04 as the only valid type.
		ProviderConfiguration provider = providerManager.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.COMPANYFEDERALID, PRESTADOR);
		attendanceTypes.createAttendanceType(Arrays.asList(attendance("04", true, provider), attendance("05", false, provider)), provider);
		System.setProperty("tiss.validation.attendance.type", "true");
		try {
			Processed atendimento = process("3.04.00", "ENVIO_LOTE_GUIAS", lote);
			assertEquals("5007", atendimento.response.getResponseErrorMessageCode());
			assertTrue(atendimento.responseXml(), atendimento.responseXml().contains("O tipo de atendimento 05 não é válido nesta transação."
					+ " Os tipos válidos para este prestador são: 04"));
		} finally {
			System.clearProperty("tiss.validation.attendance.type");
		}
	}

	/**
	 * Attendance type bound to one provider and valid for versions 3.02.01 through 3.04.00, a
	 * range that includes the 3.04.00 messages sent here.
	 */
	private static AttendanceType attendance(String codigo, boolean autorizado, ProviderConfiguration provider) {
		AttendanceType tipo = new AttendanceType();
		tipo.setAnsCode(codigo);
		tipo.setAuthorized(autorizado);
		tipo.setMinimunVersion("3.02.01");
		tipo.setMaximunVersion("3.04.00");
		tipo.setProviderConfigurationEntity(provider);
		return tipo;
	}

	@Test
	public void aLotWithAFutureAttendanceDateIsRefusedByTheLotRules() throws Exception {
		// With the attended-date check on, the 2099 date makes the lot rules throw
		// TissRulesException out of process instead of giving a restricted reply. The exception
		// text must carry rule 1323 and the date.
		System.setProperty("tiss.validation.attended.date", "true");
		try {
			process("3.04.00", "ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>7314</ans:numeroLote><ans:guiasTISS>"
					+ consulta("T10-F1", "2099-01-01") + "</ans:guiasTISS></ans:loteGuias>");
			fail("a lot with a future attendance date passed the rules");
		} catch (TissRulesException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("1323 - Data de atendimento posterior") && e.getMessage().contains("2099-01-01"));
		} finally {
			System.clearProperty("tiss.validation.attended.date");
		}
	}

	/**
	 * SP/SADT guide with the shared card, attendance type 05, execution on 2024-03-02 and the
	 * given procedure table; the tests pick 98 or 22 for the table.
	 */
	private static String sadt(String guia, String tabela) {
		return "<ans:guiaSPSADT><ans:cabecalhoGuia><ans:numeroGuiaPrestador>" + guia + "</ans:numeroGuiaPrestador></ans:cabecalhoGuia>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>" + CARTEIRA + "</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosSolicitacao/><ans:dadosAtendimento><ans:tipoAtendimento>05</ans:tipoAtendimento></ans:dadosAtendimento>"
				+ "<ans:procedimentosExecutados><ans:procedimentoExecutado><ans:dataExecucao>2024-03-02</ans:dataExecucao><ans:procedimento>"
				+ "<ans:codigoTabela>" + tabela + "</ans:codigoTabela><ans:codigoProcedimento>40301010</ans:codigoProcedimento></ans:procedimento>"
				+ "</ans:procedimentoExecutado></ans:procedimentosExecutados></ans:guiaSPSADT>";
	}

	private static String eligibility(String carteira) {
		return "<ans:verificaElegibilidade><ans:dadosBeneficiario><ans:numeroCarteira>" + carteira
				+ "</ans:numeroCarteira></ans:dadosBeneficiario></ans:verificaElegibilidade>";
	}

	/**
	 * Status request body whose element name selects the transaction, such as
	 * solicitacaoStatusProtocolo or solicitacaoStatusRecursoGlosa, wrapped around the protocol
	 * number.
	 */
	private static String statusRequest(String elemento, String protocolo) {
		return "<ans:" + elemento + "><ans:numeroProtocolo>" + protocolo + "</ans:numeroProtocolo></ans:" + elemento + ">";
	}

	/**
	 * Consultation guide for the shared card, attended on the given date; the future-date test
	 * passes 2099-01-01.
	 */
	private static String consulta(String guia, String data) {
		return "<ans:guiaConsulta><ans:cabecalhoConsulta><ans:numeroGuiaPrestador>" + guia + "</ans:numeroGuiaPrestador></ans:cabecalhoConsulta>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>" + CARTEIRA + "</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosAtendimento><ans:dataAtendimento>" + data + "</ans:dataAtendimento></ans:dadosAtendimento></ans:guiaConsulta>";
	}

	/**
	 * Full message text for the fixed provider, used where a test loads and checks a message
	 * itself instead of processing it.
	 */
	private static String message(String versao, String tipoTransacao, String corpo) throws Exception {
		return TissSteps.message(PRESTADOR, versao, tipoTransacao, corpo);
	}

	/**
	 * A fresh TissSteps per call, built from the injected beans, runs one transaction for the
	 * fixed provider under the name Clinica T10 and returns what it produced.
	 */
	private Processed process(String versao, String tipoTransacao, String corpo) throws Exception {
		return new TissSteps(providerManager, logService, logPropertyEJB, rulesFacade, messageProcessor)
				.process(PRESTADOR, "Clinica T10", versao, tipoTransacao, corpo);
	}

	/** ws_tisslog_indexed of the log: status, protocol, lot number. */
	private List<String> indexed(TISSCommunicationLog log) throws Exception {
		// Three columns per row, flattened into one list: a single log row yields [status,
		// protocol, lot], which the tests compare through toString or read at index 0.
		return rows("SELECT PROCESSSTATUS, PROTOCOLNUMBER, INVOICENUMBER FROM ws_tisslog_indexed WHERE TISSLOG_ID = ?", log.getId(), 3);
	}

	/**
	 * Guide numbers stored for the log, ordered so that the two-guide lot compares as [T10-C1,
	 * T10-C2] whatever the insert order was.
	 */
	private List<String> invoices(TISSCommunicationLog log) throws Exception {
		return rows("SELECT PROVIDER_INVOICE FROM ws_tisslog_invoice WHERE TISSLOG_ID = ? ORDER BY PROVIDER_INVOICE", log.getId(), 1);
	}

	/**
	 * Runs one statement with a single string parameter; try-with-resources closes the connection
	 * and the statement.
	 */
	private void update(String sql, String value) throws Exception {
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, value);
			statement.executeUpdate();
		}
	}

	/**
	 * Binds the log id as the only parameter and appends the first columns values of every row in
	 * order. n rows give n times columns entries, no rows give an empty list, and an SQL NULL is
	 * added as null.
	 */
	private List<String> rows(String sql, Long id, int columns) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setLong(1, id);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					for (int i = 1; i <= columns; i++) {
						values.add(rs.getString(i));
					}
				}
			}
		}
		return values;
	}
}
