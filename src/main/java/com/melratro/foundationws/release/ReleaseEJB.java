/*
 * Session bean that turns TISS communication logs into indexed rows and starts that job through a
 * JMS queue. createJMS posts an empty message to the release queue; the queue consumer then calls
 * listAllLogs, migrateTissLog on each log, and create for each non-null result. migrateTissLog
 * fills a caller-supplied object from the log's LogReference and LogProperty records, and create
 * stores it in its own transaction.
 */
package com.melratro.foundationws.release;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.welmeren.foundation.common.logproperty.entity.LogProperty;
import com.welmeren.foundation.common.logproperty.entity.LogReference;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ejb3/ReleaseEJB")
public class ReleaseEJB implements ReleaseLocal {

	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;
	
	@Resource(mappedName = "queue/ReleaseQueue")
    private Queue releaseDestination;
	
	@Resource(mappedName = "java:/XAConnectionFactory")
    private ConnectionFactory jmsConnectionFactory;

	@Override
	public TISSCommunicationLogIndexed migrateTissLog(TISSCommunicationLog tissCommunicationLog,
			TISSCommunicationLogIndexed tissCommunicationLogIndexed) {

		// All LogReference rows whose referenceId equals the log's id; the id is concatenated into
		// the query text.
		List<LogReference> list2 = em
				.createQuery(
						"select lr from LogReference lr " + "where lr.referenceId="
								+ String.valueOf(tissCommunicationLog.getId()))
				.getResultList();

		tissCommunicationLogIndexed.setTissLog_id(tissCommunicationLog);
		// Sets a default status that a later "situation" property may replace.
		if (tissCommunicationLog.isFailureResult()) {
			tissCommunicationLogIndexed.setProcessStatus("Com erro");
		} else {
			tissCommunicationLogIndexed.setProcessStatus("Recebido sem erro");
		}

		// No references means the log is skipped; the caller takes null as that signal, though the
		// passed object has already been changed.
		if (list2.size() == 0) {
			return null;
		}

		for (LogReference logReference : list2) {
			// Defaults the transmission type to the reference's entity name; a later
			// "message.type" property, or a later reference, overwrites it.
			tissCommunicationLogIndexed.setTransmissionType(logReference.getReferenceEntity().name());

			for (LogProperty logProperty : logReference.getLogProperty()) {
				// Empty or null values are skipped so they cannot blank a field set earlier.
				if (logProperty.getPropertyValue() == null || logProperty.getPropertyValue().equals(""))
					continue;

				// The target field is chosen by the reference's expression name, not per property,
				// so every non-empty property of one reference writes the same field and the last
				// one wins; names match case-insensitively.
				if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.situation")) {
					tissCommunicationLogIndexed.setProcessStatus(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.protocol")) {
					// A non-numeric protocol value throws NumberFormatException out of this
					// method.
					tissCommunicationLogIndexed.setProtocolNumber(Long.valueOf(logProperty.getPropertyValue()));
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.insuranceuser.card.number")) {
					tissCommunicationLogIndexed.setInsuranceUserCard(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.request")) {
					tissCommunicationLogIndexed.setSolicitant(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.executant")) {
					tissCommunicationLogIndexed.setExecutant(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.search.lot.status")) {
					tissCommunicationLogIndexed.setInvoiceGroupStatus(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.message.type")) {
					tissCommunicationLogIndexed.setTransmissionType(logProperty.getPropertyValue());
				} else if (logReference.getLogExpression().getPropertyName()
						.equalsIgnoreCase("screen.transmission.log.guide.number")) {
					tissCommunicationLogIndexed.setProcedureSolicitationNumber(logProperty.getPropertyValue());
				}
			}
		}

		return tissCommunicationLogIndexed;

	}

	/**
	 * Each row commits in its own transaction, so a later failure in the migration loop does not
	 * roll back rows already stored.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void create(TISSCommunicationLogIndexed tissCommunicationLogIndexed) {
		em.persist(tissCommunicationLogIndexed);
	}

	@Override
	public List<TISSCommunicationLog> listAllLogs() {
		// Only logs whose failureResult is 0.
		return em.createQuery("select ts from TISSCommunicationLog ts where ts.failureResult = 0").getResultList();
	}
	
	@Override
	public void createJMS() {
		try {
			Connection connection = null;
			Destination dest = releaseDestination; 
	        connection = jmsConnectionFactory.createConnection();
	        try {
	        	Session session = connection.createSession(false,Session.AUTO_ACKNOWLEDGE);
	        	MessageProducer producer = session.createProducer(dest);
	        	ObjectMessage objMessage = session.createObjectMessage();
	        	producer.send(objMessage);
	        	session.close();
	        } finally {
	        	// Closes the connection even when session creation or sending throws.
	        	connection.close();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
