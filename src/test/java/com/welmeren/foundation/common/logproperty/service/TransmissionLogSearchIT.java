/*
 * Writes TISS communication logs the way the message path does: each request is saved marked as
 * failed and indexed, and each reply is saved and its index refreshed. The logs are then searched
 * through LogPropertyManager and WebServiceSupport filters. Before each test, the XPath
 * expressions the searches need are stored, and those this test created are removed afterwards.
 * The first test builds a history of a lot, its status query and a resend of the lot, then checks
 * the searches by protocol, by lot number and status, by lot number and situation, and by dates.
 * The last test indexes asynchronously and polls until the row appears.
 */
package com.welmeren.foundation.common.logproperty.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.common.EnumStStatusProtocolo;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.melratro.test.Deployments;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;

/**
 * Logs written as the TISS path writes them (the request saved, indexed by createLogProperties, the reply saved and
 * the index brought up to date), then looked up through the screens' methods.
 */
@RunWith(Arquillian.class)
public class TransmissionLogSearchIT {

	/**
	 * The lot file is packed as a resource; lot() reads it and changes its lot number. SENDER is
	 * every log's senderId, and PROTOCOL is written into the replies and into protocolReturn.
	 */
	private static final String LOT = "tiss/loteGuias-3.04.00.xml";
	private static final String SENDER = "1515";
	private static final String PROTOCOL = "15150001";

	@Deployment
	public static WebArchive deployment() {
		// LogRows is added so it can be injected as an EJB, and the lot file so lot() can read it
		// from the container's class loader.
		return Deployments.program(TransmissionLogSearchIT.class, LogRows.class).addAsResource(LOT);
	}

	@EJB
	private LogPropertyManager logProperty;

	@EJB
	private WebServiceSupport support;

	@EJB
	private LogRows rows;

	/**
	 * added holds only the expressions this test stored, so removeExpressions never deletes rows
	 * that existed before the test.
	 */
	private final List<LogExpression> added = new ArrayList<LogExpression>();

	@Before
	public void expressions() {
		// Each screen property is tied to the XPath that createLogProperties uses to pull its
		// value from the message text.
		add("screen.transmission.log.protocol", "//ans:numeroProtocolo");
		add("screen.transmission.log.lot.number", "//ans:loteGuias/ans:numeroLote");
		add("screen.search.lot.status", "//ans:detalheLote/ans:statusProtocolo");
	}

	@After
	public void removeExpressions() {
		rows.remove(added);
	}

	@Test
	public void logsOfTissRequestsAreFoundByProtocolByLotNumberAndStatusAndByDates() throws Exception {
		// First send of lot L1552, answered below with the protocol number in numeroProtocolo.
		TISSCommunicationLog lot = request("ENVIO_LOTE_GUIAS", lot("L1552"));
		reply(lot, message("operadoraParaPrestador", "<ans:recebimentoLote><ans:protocoloRecebimento><ans:numeroLote>L1552</ans:numeroLote>"
				+ "<ans:detalheProtocolo><ans:numeroProtocolo>" + PROTOCOL + "</ans:numeroProtocolo></ans:detalheProtocolo>"
				+ "</ans:protocoloRecebimento></ans:recebimentoLote>"));
		// A status query naming the same protocol, answered with statusProtocolo 2.
		TISSCommunicationLog status = request("SOLIC_STATUS_PROTOCOLO", message("prestadorParaOperadora",
				"<ans:solicitacaoStatusProtocolo><ans:numeroProtocolo>" + PROTOCOL + "</ans:numeroProtocolo></ans:solicitacaoStatusProtocolo>"));
		reply(status, message("operadoraParaPrestador", "<ans:situacaoProtocolo><ans:situacaoDoProtocolo><ans:lote><ans:detalheLote>"
				+ "<ans:statusProtocolo>2</ans:statusProtocolo><ans:numeroProtocolo>" + PROTOCOL + "</ans:numeroProtocolo>"
				+ "</ans:detalheLote></ans:lote></ans:situacaoDoProtocolo></ans:situacaoProtocolo>"));
		// The same lot sent again and never answered, so its log keeps failureResult true.
		TISSCommunicationLog resent = request("ENVIO_LOTE_GUIAS", lot("L1552"));

		HashMap<String, Object> byProtocol = new HashMap<String, Object>();
		byProtocol.put("screen.transmission.log.protocol", PROTOCOL);
		byProtocol.put("screen.transmission.log.message.type", "ENVIO_LOTE_GUIAS");
		// The status query's text also holds numeroProtocolo, so the message-type filter is what
		// leaves only the lot's log.
		TISSCommunicationLogIndexed indexed = single(logProperty.findAllByFilter(byProtocol), lot);
		assertEquals("Recebido sem erro", indexed.getProcessStatus());
		// The invoice number is the digits of the lot number: "L1552" gives 1552. The first send
		// of the lot has send sequence 1.
		assertEquals(Long.valueOf(1552), indexed.getInvoiceNumber());
		assertEquals(Long.valueOf(1), indexed.getSendSequence());

		List<HashMap<String, Object>> byLotAndStatus = Arrays.asList(filter("screen.transmission.log.lot.number", "L1552"),
				filter("screen.search.lot.status", EnumStStatusProtocolo.valueOf(2)));
		// findAllByFilter3 takes a list of key/value maps; both conditions together must match
		// only the first lot's log.
		single(logProperty.findAllByFilter3(byLotAndStatus, false), lot);

		HashMap<String, Object> byLot = new HashMap<String, Object>();
		byLot.put("screen.transmission.log.lot.number", "L1552");
		// "Com Erro" picks out the resend, the only lot log with no reply; the answered first send
		// does not match.
		byLot.put("screen.transmission.log.situation", "Com Erro");
		indexed = single(logProperty.findAllByFilter(byLot), resent);
		// The resend of the same lot number gets send sequence 2.
		assertEquals(Long.valueOf(2), indexed.getSendSequence());

		HashMap<String, Object> byDates = new HashMap<String, Object>();
		byDates.put("screen.transmission.log.senderId", SENDER);
		// Today as both the first and the last day finds all three logs written by this test for
		// SENDER.
		byDates.put("initial.date", day(0));
		byDates.put("final.date", day(0));
		byDates.put("order.by.requestTime.desc", Boolean.TRUE);
		assertEquals(3, logProperty.findAllByFilter(byDates).size());
		// Yesterday as both bounds finds none of them.
		byDates.put("initial.date", day(-1));
		byDates.put("final.date", day(-1));
		assertTrue(logProperty.findAllByFilter(byDates).isEmpty());

		HashMap<String, Object> none = new HashMap<String, Object>();
		// No log was written with lot L1553.
		none.put("screen.transmission.log.lot.number", "L1553");
		assertTrue(logProperty.findAllByFilter(none).isEmpty());

		assertEquals(3, support.findProcessedMessageLog(SENDER).size());
		String lotId = String.valueOf(lot.getId());
		// The third argument 1 finds the lot's log and 3 does not.
		assertNotNull(support.findTissLogByPrimaryKeyAndProviderId(lotId, SENDER, 1));
		assertNull(support.findTissLogByPrimaryKeyAndProviderId(lotId, SENDER, 3));
		assertNotNull(support.findByPrimaryKeyAndProviderIdAndTransactionType(lotId, SENDER, "ENVIO_LOTE_GUIAS"));
		// The lookup also needs the transaction type to match; the lot's id with the status-query
		// type finds nothing.
		assertNull(support.findByPrimaryKeyAndProviderIdAndTransactionType(lotId, SENDER, "SOLIC_STATUS_PROTOCOLO"));
		assertEquals("ENVIO_LOTE_GUIAS", logProperty.findTissCommunicationLogById(lot.getId().intValue()).getTransactionType());
	}

	@Test
	public void theNewestFirstOrderMayComeBeforeOtherFilters() {
		// The ordering entry has a null value and comes first in the list; the search must still
		// run and return the empty result for a lot that does not exist.
		List<HashMap<String, Object>> newestFirst = Arrays.asList(filter("order.by.requestTime.desc", null),
				filter("screen.transmission.log.lot.number", "L1559"));
		assertTrue(logProperty.findAllByFilter3(newestFirst, false).isEmpty());
	}

	@Test
	public void anAsynchronousIndexingRequestIsIndexedByTheMdb() throws Exception {
		TISSCommunicationLog log = new TISSCommunicationLog();
		log.setRequestMessage(lot("L1554").getBytes(StandardCharsets.ISO_8859_1));
		log.setRequestTime(Calendar.getInstance().getTime());
		// A sender of its own keeps this log out of the counts made for SENDER.
		log.setSenderId("1516");
		log.setTransactionType("ENVIO_LOTE_GUIAS");
		log = support.saveTISSCommunicationLog(log);

		// The asynchronous call hands indexing to a message-driven bean, so the index row appears
		// later, hence the polling below.
		logProperty.createLogPropertiesAsynchronous(LogModule.TISS, null, log.getRequestMessage(), String.valueOf(log.getId()));

		HashMap<String, Object> byLot = new HashMap<String, Object>();
		byLot.put("screen.transmission.log.lot.number", "L1554");
		List<TISSCommunicationLogIndexed> found = logProperty.findAllByFilter(byLot);
		// At most 100 tries, 200 ms apart, which is about 20 s, before single reports the empty
		// result.
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(200);
			found = logProperty.findAllByFilter(byLot);
		}
		single(found, log);
	}

	private void add(String property, String path) {
		// Because the message passed is null, expression returns null when the property already
		// has a row, and that row is not recorded for removal.
		LogExpression expression = rows.expression(LogModule.TISS, null, property, path);
		if (expression != null) {
			added.add(expression);
		}
	}

	/** The request saved and indexed as the TISS path does it. */
	private TISSCommunicationLog request(String transaction, String xml) throws Exception {
		TISSCommunicationLog log = new TISSCommunicationLog();
		log.setRequestMessage(xml.getBytes(StandardCharsets.ISO_8859_1));
		log.setRequestTime(Calendar.getInstance().getTime());
		log.setSenderId(SENDER);
		log.setTransactionType(transaction);
		// As on the message path, the request is first saved marked as failed; only reply clears
		// the flag.
		log.setFailureResult(true);
		log.setVersionMensagemTISS("3.04.00");
		TISSCommunicationLog persisted = support.saveTISSCommunicationLog(log);
		logProperty.createLogProperties(LogModule.TISS, null, persisted.getRequestMessage(), String.valueOf(persisted.getId()));
		return persisted;
	}

	/** The reply saved and the index brought up to date as the TISS path does it. */
	private void reply(TISSCommunicationLog log, String xml) {
		log.setResponseMessage(xml.getBytes(StandardCharsets.ISO_8859_1));
		log.setResponseTime(Calendar.getInstance().getTime());
		log.setFailureResult(false);
		log.setProtocolReturn(PROTOCOL);
		// The log is saved first, and the saved copy is what refreshes the index row.
		support.updateTISSCommunicationLogIndexed(support.saveTISSCommunicationLog(log));
	}

	private static TISSCommunicationLogIndexed single(List<TISSCommunicationLogIndexed> found, TISSCommunicationLog log) {
		assertEquals(1, found.size());
		// The match is checked by the id of the log that the index row links to.
		assertEquals(log.getId(), found.get(0).getTissLog_id().getId());
		return found.get(0);
	}

	/** A day as the screens' date fields give it: its first moment. */
	private static Calendar day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/**
	 * Builds the entry shape that findAllByFilter3 reads: a map with "key" and "value" entries.
	 */
	private static HashMap<String, Object> filter(String key, Object value) {
		HashMap<String, Object> filter = new HashMap<String, Object>();
		filter.put("key", key);
		filter.put("value", value);
		return filter;
	}

	/**
	 * A message holding only its direction element, with no header or epilogue, which is enough
	 * for the XPath expressions.
	 */
	private static String message(String direction, String body) {
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><ans:mensagemTISS xmlns:ans=\"http://www.vellavo.gov.br/padroes/tiss/schemas\">"
				+ "<ans:" + direction + ">" + body + "</ans:" + direction + "></ans:mensagemTISS>";
	}

	private static String lot(String number) throws Exception {
		try (InputStream in = TransmissionLogSearchIT.class.getClassLoader().getResourceAsStream(LOT)) {
			// Every >L52< in the packed file becomes the given number; for example, lot("L1552")
			// writes >L1552<.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replace(">L52<", ">" + number + "<");
		}
	}
}
