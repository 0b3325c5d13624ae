/*
 * Drives the appeal flow end to end through TissSteps: each appeal first sends a lot of two
 * consultation guides, then an appeal naming one of those guides and one the lot does not hold,
 * then queues the appeal's items with createRestrictResourceJMS and polls the portal until both
 * guides can be read back. Status requests go through the same processing path as the messages.
 * RestrictionResourceStatusProcess is static state shared by every test, so any test that
 * registers a "sending" entry removes it in a finally block to keep it from leaking into others.
 * Each test uses its own lot number so their data do not collide, and the polling helpers wait up
 * to 50 × 200 ms, about ten seconds.
 */
package com.melratro.foundationws.tissws.restrictionresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.sql.DataSource;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.TISSProcessor;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.foundationws.tissws.implementation.RulesFacade;
import com.melratro.foundationws.tissws.restrictionresource.services.RestrictionResourceLocal;
import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.ProtocolRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceStatusProcess;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.test.Deployments;
import com.melratro.test.TissSteps;
import com.melratro.test.TissSteps.Processed;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoOperadoraProgressData;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

/**
 * Appeals (recurso de glosa) behind the licence check: an appeal received as TISSCommunicationEJB joins
 * the steps after validateLoggedUser, its items queued to the ERP (RestrictionResourceMDB), and the appeal
 * portal (RestrictionResourceLocal, with RestrictionResourcePortalMDB behind its queue).
 */
@RunWith(Arquillian.class)
public class RestrictionResourceIT {

	/**
	 * Provider identity placed in every message and portal query; TIPO is the identity type passed
	 * alongside it.
	 */
	private static final String PRESTADOR = "44333222000100";
	private static final String TIPO = "COMPANYFEDERALID";

	@EJB
	private RestrictionResourceLocal restrictionResource;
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
	/**
	 * Used to read the indexed log table directly, bypassing the beans under test.
	 */
	@Resource(mappedName = "java:/DSFoundationAutorizador")
	private DataSource dataSource;

	@Deployment
	public static WebArchive deployment() {
		// TissSteps is packaged too because process builds it inside the container.
		return Deployments.program(RestrictionResourceIT.class, TissSteps.class);
	}

	@Test
	public void theItemsGoToTheErpThroughTheQueueAndTheStatusAnswers5010WhileSending() throws Exception {
		Processed recurso = appeal("7320");
		String protocolo = recurso.response.getResponseProtocol();

		// Registering the protocol in the static registry makes it look as if the appeal is still
		// being transmitted, without any real transmission running.
		RestrictionResourceProcessData enviando = new RestrictionResourceProcessData();
		enviando.setProtocolNumber(protocolo);
		enviando.setStatusProcess("Transmitindo para o ERP");
		RestrictionResourceStatusProcess.addProcess(enviando);
		try {
			// While the entry exists, the status request is answered with the still-sending text
			// rather than a status read from stored data.
			Processed situacao = process("SOLIC_STATUS_RECURSO_GLOSA", status(protocolo));
			assertTrue(situacao.responseXml(), situacao.responseXml().contains("<situacaoProtocolo>O protocolo consultado (" + protocolo
					+ ") ainda está sendo enviado ao ERP.</situacaoProtocolo>"));
			// findProcess reports the registry's status text for the protocol.
			assertEquals("Transmitindo para o ERP", restrictionResource.findProcess(protocolo).get(0).getStatusProcess());
		} finally {
			// Removal sits in finally so a failed assertion cannot leave the protocol marked as
			// sending for later tests.
			RestrictionResourceStatusProcess.removeProcess(protocolo);
		}

		// Queues the appeal's items under the log id of the appeal message; the queue consumer
		// then makes them readable through findRestrictionDocumentByLote.
		restrictionResource.createRestrictResourceJMS(String.valueOf(recurso.log.getId()), protocolo);
		// Two guides arrive: R13-G1 from the lot and R13-X9, which the lot does not hold.
		List<InsertRestrictionResourceProcessData> guias = documents(protocolo, 2);
		assertEquals("R13-G1", guias.get(0).getObjGuia().getNrGuiaPrestador());
		assertEquals("10101012", guias.get(0).getObjLstMovtos().get(0).getCdMovimento());
		assertEquals("R13-X9", guias.get(1).getObjGuia().getNrGuiaPrestador());

		// With the registry entry gone and the items sent, the same request now receives a status
		// rather than the sending text.
		Processed situacao = process("SOLIC_STATUS_RECURSO_GLOSA", status(protocolo));
		assertFalse(situacao.responseXml(), situacao.response.isMessageRestricted());
		assertTrue(situacao.responseXml(), situacao.responseXml().contains("<situacaoProtocolo>1</situacaoProtocolo>"));
	}

	@Test
	public void aQueuedAppealWhoseLogIsNotFoundLeavesNothingSending() throws Exception {
		Processed recurso = appeal("7327");
		String protocolo = recurso.response.getResponseProtocol();
		// A log id that matches no log is queued ahead of the real one; the test then checks that
		// the protocol is not left reported as sending.
		restrictionResource.createRestrictResourceJMS("987654321", protocolo);
		restrictionResource.createRestrictResourceJMS(String.valueOf(recurso.log.getId()), protocolo);
		// Waiting for both guides shows that the real message was handled after the unmatched one.
		documents(protocolo, 2);

		Processed situacao = process("SOLIC_STATUS_RECURSO_GLOSA", status(protocolo));
		assertFalse(situacao.responseXml(), situacao.response.isMessageRestricted());
		assertTrue(situacao.responseXml(), situacao.responseXml().contains("<situacaoProtocolo>1</situacaoProtocolo>"));
	}

	@Test
	public void theProcessListShowsAnAppealOnceWhileTwoOthersAreBeingSent() throws Exception {
		String protocolo = appeal("7326").response.getResponseProtocol();
		RestrictionResourceProcessData[] enviando = new RestrictionResourceProcessData[2];
		for (int i = 0; i < enviando.length; i++) {
			enviando[i] = new RestrictionResourceProcessData();
			// Protocols 987650 and 987651, neither of which belongs to this appeal.
			enviando[i].setProtocolNumber("98765" + i);
			enviando[i].setStatusProcess("Transmitindo para o ERP");
			RestrictionResourceStatusProcess.addProcess(enviando[i]);
		}
		try {
			// With two foreign entries in the registry, the lookup must still return a single
			// entry, and that entry must be for the requested protocol.
			List<RestrictionResourceProcessData> processos = restrictionResource.findProcess(protocolo);
			assertEquals(1, processos.size());
			assertEquals(protocolo, processos.get(0).getProtocolNumber());
		} finally {
			for (RestrictionResourceProcessData processo : enviando) {
				RestrictionResourceStatusProcess.removeProcess(processo.getProtocolNumber());
			}
		}
	}

	@Test
	public void thePortalFindsTheMovementsAndGlosasOfALotAndNothingForAnother() throws Exception {
		sent("7321");
		// The lot number is passed as an int, with both range bounds left null; lot 7329 was never
		// sent, so its search below must come back empty.
		List<InsertRestrictionResourceProcessData> guias = restrictionResource.findLoteByNrLoteAndDate(7321, null, null, PRESTADOR, TIPO);
		assertEquals(2, guias.size());
		InsertRestrictionResourceProcessData.Movtos movto = guias.get(0).getObjLstMovtos().get(0);
		assertEquals("1705", movto.getCdGlosa());
		assertEquals("1705", movto.getLstObjGlosa().get(0).getCdGlosa());
		// The card number comes from the consulta helper, which uses the same value for both
		// guides.
		assertEquals("79927398713", guias.get(0).getObjGuia().getTxCartBeneficiario());

		assertTrue(restrictionResource.findLoteByNrLoteAndDate(7329, null, null, PRESTADOR, TIPO).isEmpty());
	}

	@Test
	public void thePortalCreatesAProtocolAndItsQueueSendsTheAppealToTheErp() throws Exception {
		sent("7322");
		List<InsertRestrictionResourceProcessData> guias = restrictionResource.findLoteByNrLoteAndDate(7322, null, null, PRESTADOR, TIPO);
		// The portal issues its own protocol for the lot; the send calls below use it instead of
		// the protocol returned by the message.
		ProtocolRestrictionResourceProcessData protocolo = restrictionResource.generateProtocolRestrictionResourcePortal(7322, PRESTADOR, TIPO, null, null);
		assertEquals("7322", protocolo.getNumeroLote());
		InsertRestrictionResourceProcessData guia = guias.get(0);
		InsertRestrictionResourceProcessData.Movtos movto = guia.getObjLstMovtos().get(0);
		movto.setTxJustificativaPrestador("Procedimento autorizado");
		// The movement is given a justification and added to the guide's send list before the
		// guide is passed to sendRestrictionResourceGPS.
		guia.getObjLstMovtosSend().add(movto);

		// Sent first with the flag "P"; the documents read back must then carry the justification
		// set above.
		restrictionResource.sendRestrictionResourceGPS(Collections.singletonList(guia), null, protocolo, "P");
		List<InsertRestrictionResourceProcessData> enviados = documents(protocolo.getNumeroProtocolo(), 1);
		assertEquals("R13-G1", enviados.get(0).getObjGuia().getNrGuiaPrestador());
		assertEquals("Procedimento autorizado", enviados.get(0).getObjLstMovtos().get(0).getTxJustificativaPrestador());

		movto.setVlRecursadoAceito(50f);
		movto.setTxJustificativaOperadora("Aceito em parte");
		restrictionResource.sendRestrictionResourceGPS(Collections.singletonList(guia), null, protocolo, "O");
		// Polls up to 50 times until getCdAnalisado reads 3. The loop itself never fails on
		// timeout; the assertions below catch a send that never lands.
		for (int i = 0; i < 50 && documents(protocolo.getNumeroProtocolo(), 1).get(0).getObjGuia().getCdAnalisado() != 3; i++) {
			Thread.sleep(200);
		}
		InsertRestrictionResourceProcessData.Movtos analisado = documents(protocolo.getNumeroProtocolo(), 1).get(0).getObjLstMovtos().get(0);
		assertEquals("Aceito em parte", analisado.getTxJustificativaOperadora());
		assertEquals(50f, analisado.getVlRecursadoAceito(), 0.001f);
	}

	@Test
	public void thePortalListsTheAppealWithItsStatusAndItsStatusRequestMeetsTheLicence() throws Exception {
		String protocolo = sent("7323");
		FilterRecursoOperadoraProgressData filtro = new FilterRecursoOperadoraProgressData();
		filtro.setnumeroProtocolo(protocolo);
		RestrictionResourceProcessData operadora = restrictionResource.findRestrictionResourceByProtocolAndProviderAndDate(filtro).get(0);
		assertEquals("Recebido", operadora.getStatusProcess());
		assertFalse(operadora.isAoStatusProcess());
		// The lot number goes first; apart from provider and type, every other filter is left null
		// or zero.
		RestrictionResourceProcessData prestador = restrictionResource.findLstRestrictionByNrProtocolAndDate("7323", null, null, null, false,
				PRESTADOR, TIPO, 0, null, 0, null, null, null, 0, 0, 0, 0, null, null).get(0);
		assertEquals(protocolo, prestador.getProtocolNumber());

		try {
			// The request is expected to be refused by the licence check, with an exception
			// message that names LicenseServer.
			restrictionResource.sendSolicStatusRestrictionResource(protocolo, null);
			// fail throws an AssertionError, an Error that the catch of Exception below does not
			// intercept, so an accepted request still fails the test.
			fail("the licence let the status request pass");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("LicenseServer"));
		}
	}

	@Test
	public void thePortalReleasesTheAppealLot() throws Exception {
		String protocolo = sent("7324");
		RestrictionResourceProcessData lote = new RestrictionResourceProcessData();
		lote.setCdPrestador(PRESTADOR);
		lote.setProtocolNumber(protocolo);
		// Releasing returns a confirmation text that embeds the protocol.
		assertEquals("Recurso de glosa " + protocolo + " liberado.", restrictionResource.liberaLoteRecursoGlosa(lote));
		FilterRecursoOperadoraProgressData filtro = new FilterRecursoOperadoraProgressData();
		filtro.setnumeroProtocolo(protocolo);
		RestrictionResourceProcessData liberado = restrictionResource.findRestrictionResourceByProtocolAndProviderAndDate(filtro).get(0);
		assertEquals("Liberado", liberado.getStatusProcess());
		// After release, the operator-side listing shows "Liberado" and the flag turns true, where
		// a freshly received appeal showed "Recebido" and false.
		assertTrue(liberado.isAoStatusProcess());
	}

	@Test
	public void aStatusRequestIndexesTheAppealsStatusByTheCodeTheErpAnswers() throws Exception {
		Processed recurso = appeal("7325");
		RestrictionResourceProcessData lote = new RestrictionResourceProcessData();
		lote.setCdPrestador(PRESTADOR);
		lote.setProtocolNumber(recurso.response.getResponseProtocol());
		// The lot is released before the status request, so the request sees the released appeal.
		restrictionResource.liberaLoteRecursoGlosa(lote);

		Processed situacao = process("SOLIC_STATUS_RECURSO_GLOSA", status(lote.getProtocolNumber()));
		assertEquals("3", situacao.response.getResponseProtocolStatus());
		// The indexed log row of the original appeal message, keyed by its log id, must hold the
		// status text recorded for the status code returned above.
		try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(
				"SELECT RESTRICTIONRESOURCESTATUS FROM ws_tisslog_indexed WHERE TISSLOG_ID = ?")) {
			statement.setLong(1, recurso.log.getId());
			try (ResultSet rs = statement.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("Liberado para pagamento", rs.getString(1));
			}
		}
	}

	/** A lot of two guides, an appeal of one of them and of a guide the lot does not hold, its items sent; the appeal protocol. */
	private String sent(String lote) throws Exception {
		Processed recurso = appeal(lote);
		String protocolo = recurso.response.getResponseProtocol();
		// Same queueing and wait as in the first test; callers get back a protocol whose two
		// guides are already readable.
		restrictionResource.createRestrictResourceJMS(String.valueOf(recurso.log.getId()), protocolo);
		documents(protocolo, 2);
		return protocolo;
	}

	private Processed appeal(String lote) throws Exception {
		// The lot is sent first, and the appeal below references it by the protocol this response
		// returns.
		Processed guias = process("ENVIO_LOTE_GUIAS", "<ans:loteGuias><ans:numeroLote>" + lote + "</ans:numeroLote><ans:guiasTISS>"
				+ consulta("R13-G1") + consulta("R13-G2") + "</ans:guiasTISS></ans:loteGuias>");
		// Each appealed item carries 80.00, so the two guides give the 160.00 total declared in
		// valorTotalRecursado.
		Processed recurso = process("RECURSO_GLOSA", "<ans:recursoGlosa><ans:guiaRecursoGlosa><ans:registroANS>304001</ans:registroANS>"
				+ "<ans:numeroGuiaRecGlosaPrestador>RC" + lote + "</ans:numeroGuiaRecGlosaPrestador><ans:nomeOperadora>Operadora</ans:nomeOperadora>"
				+ "<ans:objetoRecurso>2</ans:objetoRecurso><ans:dadosContratado><ans:cnpjContratado>" + PRESTADOR + "</ans:cnpjContratado>"
				+ "<ans:nomeContratado>Clinica R13</ans:nomeContratado></ans:dadosContratado><ans:numeroLote>" + lote + "</ans:numeroLote>"
				+ "<ans:numeroProtocolo>" + guias.response.getResponseProtocol() + "</ans:numeroProtocolo><ans:opcaoRecurso>"
				+ recursoGuia("R13-G1") + recursoGuia("R13-X9") + "</ans:opcaoRecurso><ans:valorTotalRecursado>160.00</ans:valorTotalRecursado>"
				+ "<ans:dataRecurso>2024-03-10</ans:dataRecurso></ans:guiaRecursoGlosa></ans:recursoGlosa>");
		// An appeal rejected by the licence check would make every later step meaningless, so the
		// helper stops here instead.
		assertFalse(recurso.responseXml(), recurso.response.isMessageRestricted());
		return recurso;
	}

	/** The guides of the appeal as the portal lists them, once the ERP holds the given number. */
	private List<InsertRestrictionResourceProcessData> documents(String protocolo, int quantidade) throws Exception {
		RestrictionResourceProcessData filtro = new RestrictionResourceProcessData();
		filtro.setCdPrestador(PRESTADOR);
		filtro.setProtocolNumber(protocolo);
		// Asked once before the loop, so data already present cost no sleep.
		List<InsertRestrictionResourceProcessData> guias = restrictionResource.findRestrictionDocumentByLote(filtro);
		for (int i = 0; i < 50 && guias.size() < quantidade; i++) {
			Thread.sleep(200);
			guias = restrictionResource.findRestrictionDocumentByLote(filtro);
		}
		// The count must match exactly, so extra guides fail the test just as missing ones do.
		assertEquals(quantidade, guias.size());
		return guias;
	}

	private static String recursoGuia(String guia) {
		// One item per guide, with glosa code 1705 and an appealed value of 80.00; origin and
		// operator guide numbers are the same.
		return "<ans:recursoGuia><ans:numeroGuiaOrigem>" + guia + "</ans:numeroGuiaOrigem><ans:numeroGuiaOperadora>" + guia
				+ "</ans:numeroGuiaOperadora><ans:opcaoRecursoGuia><ans:itensGuia><ans:dataInicio>2024-03-01</ans:dataInicio><ans:procRecurso>"
				+ "<ans:codigoTabela>22</ans:codigoTabela><ans:codigoProcedimento>10101012</ans:codigoProcedimento></ans:procRecurso>"
				+ "<ans:codGlosaItem>1705</ans:codGlosaItem><ans:valorRecursado>80.00</ans:valorRecursado><ans:justificativaItem>Consulta realizada"
				+ "</ans:justificativaItem></ans:itensGuia></ans:opcaoRecursoGuia></ans:recursoGuia>";
	}

	private static String consulta(String guia) {
		return "<ans:guiaConsulta><ans:cabecalhoConsulta><ans:numeroGuiaPrestador>" + guia + "</ans:numeroGuiaPrestador></ans:cabecalhoConsulta>"
				+ "<ans:dadosBeneficiario><ans:numeroCarteira>79927398713</ans:numeroCarteira></ans:dadosBeneficiario>"
				+ "<ans:dadosAtendimento><ans:dataAtendimento>2024-03-01</ans:dataAtendimento></ans:dadosAtendimento></ans:guiaConsulta>";
	}

	private static String status(String protocolo) {
		return "<ans:solicitacaoStatusRecursoGlosa><ans:numeroProtocolo>" + protocolo + "</ans:numeroProtocolo></ans:solicitacaoStatusRecursoGlosa>";
	}

	/** A 3.02.01 message of the provider (the lot in 3.04.00) processed behind the licence check (the log kept for the queue). */
	private Processed process(String tipoTransacao, String corpo) throws Exception {
		// A new TissSteps is built on each call from the injected beans; only ENVIO_LOTE_GUIAS is
		// sent as 3.04.00, and every other transaction type as 3.02.01.
		return new TissSteps(providerManager, logService, logPropertyEJB, rulesFacade, messageProcessor).process(PRESTADOR, "Clinica R13",
				tipoTransacao.equals("ENVIO_LOTE_GUIAS") ? "3.04.00" : "3.02.01", tipoTransacao, corpo);
	}
}
