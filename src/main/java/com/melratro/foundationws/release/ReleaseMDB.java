/*
 * On any message from the release queue, migrates every non-failed TISS log: lists them, maps each
 * into a fresh indexed row through the bean, stores the rows that have references and updates the
 * shared counters in ReleaseStatus. The message itself is never read.
 */
package com.melratro.foundationws.release;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;

import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Listens on the same queue that ReleaseEJB.createJMS sends to.
 */
@MessageDriven(
		activationConfig = { @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/ReleaseQueue"),
				@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
				@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
				@ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue = "0") })
public class ReleaseMDB implements MessageListener {
	
	@EJB(beanInterface = ReleaseLocal.class, name = ReleaseLocal.JNDI_NAME)
	public ReleaseLocal release;
	
	public void onMessage(Message message) {
		System.out.println("Iniciando a migração dos dados!");
		List<TISSCommunicationLog> list = release.listAllLogs();
		// The total is overwritten on each run, while the processed count keeps adding across
		// runs.
		ReleaseStatus.statusTotalTissLogCount = list.size();
		for (TISSCommunicationLog tissCommunicationLog : list) {
			TISSCommunicationLogIndexed tciIndex = new TISSCommunicationLogIndexed();
			// A null result marks a log with no references.
			tciIndex = release.migrateTissLog(tissCommunicationLog, tciIndex);
			
			if (tciIndex != null) {
				release.create(tciIndex);
				ReleaseStatus.statusProcessedTissLogCount++;
			} else {
				// logs without references are not migrated and leave the total
				ReleaseStatus.statusTotalTissLogCount--;
			}
		}
	}

}
