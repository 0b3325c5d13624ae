/*
 * Three logs under one sender are stored the old way, each with its properties as reference and
 * property rows. Then release.createJMS starts the migration, and the test polls because the
 * indexing is still running after the call returns. It waits for two things: the search by sender
 * finding two logs, and the static ReleaseStatus counters meeting. Then the indexed rows are
 * searched by the migrated properties, to check that each lands on its own log and that the failed
 * log stays out.
 */
package com.melratro.foundationws.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.melratro.test.Deployments;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;
import com.welmeren.foundation.common.logproperty.entity.LogProperty;
import com.welmeren.foundation.common.logproperty.entity.LogReference;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;
import com.welmeren.foundation.common.logproperty.service.LogRows;

/**
 * Logs kept the old way (LOGREFERENCE and LOGPROPERTY rows) get their ws_tisslog_indexed rows from the migration.
 */
@RunWith(Arquillian.class)
public class ReleaseIT {

	/**
	 * Every log here gets this sender, so a search by it selects only this test's logs.
	 */
	private static final String SENDER = "1517";

	@Deployment
	public static WebArchive deployment() {
		// LogRows is packed with the test class so it can be injected and used to write the rows.
		return Deployments.program(ReleaseIT.class, LogRows.class);
	}

	@EJB
	private ReleaseLocal release;

	@EJB
	private LogPropertyManager logProperty;

	@EJB
	private LogRows rows;

	@Test
	public void theMigrationIndexesTheStoredLogsAndItsCountersReachTheTotal() throws Exception {
		TISSCommunicationLog withError = log(true);
		reference(withError, "screen.transmission.log.guide.number", "G1517-0");
		TISSCommunicationLog lot = log(false);
		reference(lot, "screen.transmission.log.executant", "Clinica 1517");
		reference(lot, "screen.transmission.log.insuranceuser.card.number", "0304000001517");
		TISSCommunicationLog guide = log(false);
		reference(guide, "screen.transmission.log.guide.number", "G1517-2");

		release.createJMS();

		HashMap<String, Object> bySender = new HashMap<String, Object>();
		bySender.put("screen.transmission.log.senderId", SENDER);
		List<TISSCommunicationLogIndexed> found = logProperty.findAllByFilter(bySender);
		// At most 100 tries 200 ms apart, about 20 seconds; the loop stops early once two rows are
		// found and the processed count has reached the total.
		for (int i = 0; i < 100 && (found.size() < 2 || ReleaseStatus.statusProcessedTissLogCount < ReleaseStatus.statusTotalTissLogCount); i++) {
			Thread.sleep(200);
			found = logProperty.findAllByFilter(bySender);
		}
		// Two, not three: the log stored with failureResult true is not returned, though it shares
		// the sender.
		assertEquals(2, found.size());
		// The counters are checked only for a lower bound and for meeting each other, not for an
		// exact count.
		assertTrue(ReleaseStatus.statusTotalTissLogCount >= 2);
		assertEquals(ReleaseStatus.statusTotalTissLogCount, ReleaseStatus.statusProcessedTissLogCount);

		bySender.put("screen.transmission.log.executant", "Clinica 1517");
		bySender.put("screen.transmission.log.insuranceuser.card.number", "0304000001517");
		// Together with sender, executant and card, only the lot log matches, and its situation is
		// expected to read as received without error.
		bySender.put("screen.transmission.log.situation", "Recebido sem erro");
		assertEquals(lot.getId(), logProperty.findAllByFilter(bySender).get(0).getTissLog_id().getId());
		bySender.clear();
		bySender.put("screen.transmission.log.guide.number", "G1517-2");
		assertEquals(guide.getId(), logProperty.findAllByFilter(bySender).get(0).getTissLog_id().getId());
		bySender.put("screen.transmission.log.guide.number", "G1517-0");
		// The failed log's guide number finds nothing, even as the only filter.
		assertTrue(logProperty.findAllByFilter(bySender).isEmpty());
	}

	private TISSCommunicationLog log(boolean failure) {
		TISSCommunicationLog log = new TISSCommunicationLog();
		log.setRequestTime(Calendar.getInstance().getTime());
		log.setSenderId(SENDER);
		log.setTransactionType("ENVIO_LOTE_GUIAS");
		log.setFailureResult(failure);
		// The returned row carries the generated id that reference() writes as the referenceId.
		return rows.persist(log);
	}

	/**
	 * One stored property of the log, under its own expression (an expression belongs to one reference); none of
	 * the properties the index updates read by name alone (protocol, lot status).
	 */
	private void reference(TISSCommunicationLog log, String property, String value) {
		// The XPath is built from the property name, e.g.
		// "//ans:screen.transmission.log.guide.number".
		LogExpression expression = rows.expression(LogModule.TISS, "ReleaseIT", property, "//ans:" + property);
		LogReference reference = new LogReference();
		reference.setLogDate(log.getRequestTime());
		reference.setReferenceEntity(LogModule.TISS);
		// The reference names its log only through this id as text, under the TISS module.
		reference.setReferenceId(String.valueOf(log.getId()));
		reference.setLogExpression(expression);
		reference = rows.persist(reference);
		LogProperty logProperty = new LogProperty();
		logProperty.setPropertyValue(value);
		logProperty.setLogReference(reference);
		rows.persist(logProperty);
	}
}
