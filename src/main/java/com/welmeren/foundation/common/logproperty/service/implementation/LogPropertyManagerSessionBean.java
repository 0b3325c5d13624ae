/*
 * Builds and queries the indexed summary of TISS communication logs. createLogProperties evaluates
 * the LogExpression rows configured for a module and message kind against a message object. It
 * copies each extracted value into a TISSCommunicationLogIndexed field, computes the send
 * sequence, and persists or merges the row. createLogPropertiesAsynchronous instead puts the same
 * inputs on the JMS queue, which LogPropertyMDB drains back into createLogProperties. The two
 * filter methods assemble JPQL text clause by clause, collecting values as numbered named
 * parameters through addParameter and binding the date range last.
 */
package com.welmeren.foundation.common.logproperty.service.implementation;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;
import com.welmeren.foundation.common.logproperty.entity.LogVisual;
import com.welmeren.foundation.common.logproperty.service.LogPropertyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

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
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class LogPropertyManagerSessionBean implements LogPropertyManager{
	
	/**
	 * Every query and write in this bean goes through this persistence context.
	 */
	@PersistenceContext(name="DSFoundationAutorizadorEJB")
	private EntityManager em;
 
	/**
	 * Must name the same queue LogPropertyMDB listens on, or asynchronous requests are never
	 * processed.
	 */
	@Resource(mappedName = "queue/LogPropertyQueue")
	private Queue logPropertyDestination;

	@Resource(mappedName="java:/XAConnectionFactory")
	private ConnectionFactory jmsConnectionFactory;
	
	public LogPropertyManagerSessionBean() {		
	}
	
	/**
	 * REQUIRES_NEW gives this method its own transaction, so its persist or merge commits or rolls
	 * back independently of any caller's transaction, including when it is invoked from the MDB.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TISSCommunicationLogIndexed createLogProperties(LogModule referenceEntity, String referenceMessage, Object message, String idLog) throws Exception{
					
		// Local only: its transaction type is filled by a message.type expression and read by the
		// protocol branch, and it is never persisted.
		TISSCommunicationLog log = new TISSCommunicationLog();
		boolean persist = true;
		// An existing indexed row for this idLog means update with merge; none means create with
		// persist.
		Object obj = getLogIndexed(idLog);
		TISSCommunicationLogIndexed logIndexed = null;
		if(obj != null) {
			logIndexed = (TISSCommunicationLogIndexed) obj;
			persist = false;
		}else {
			logIndexed = new TISSCommunicationLogIndexed();
			logIndexed.setSendSequence(new Long(1L));
		}
		// Set to TISS whatever referenceEntity was passed.
		logIndexed.setTransmissionType(String.valueOf(LogModule.TISS));
		//buscar dados no banco de acordo com a referenceEntity e a referenceMessage
		List<LogExpression> listLogExpression = findLogExpressions(referenceEntity, referenceMessage);
		 
		// Each expression may yield several values, applied in order, so for a given property the
		// last value wins; expressions with a null path are skipped.
		for (LogExpression logExpression : listLogExpression) {
			String logExpr = logExpression.getExpressionPath();
			if(null != logExpr) {
				List<String> valuesTmp = new ArrayList<String>(); 
				valuesTmp.addAll(JaxbUtil.applyExpression(message, logExpr));
					
				for (String xmlvalue : valuesTmp) {
					System.out.println("Aplic. XPATH:"+logExpr+" Tipo:"+logExpression.getExpressionLabel());
					System.out.println("Valor do XML: "+xmlvalue);
						if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.situation")){
							logIndexed.setProcessStatus(xmlvalue);			
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.protocol")){
							// Long.valueOf throws NumberFormatException on a non-numeric protocol;
							// the exception propagates and rolls back this transaction.
							logIndexed.setProtocolNumber(Long.valueOf(xmlvalue));
							
							// Forced to 0 only when a message.type expression already set
							// RECURSO_GLOSA earlier in this loop; if the protocol expression runs
							// first, the parsed value stays.
							if(log != null && log.getTransactionType() != null && log.getTransactionType().equals("RECURSO_GLOSA")){
								logIndexed.setProtocolNumber(0L);
								System.out.println("[LogPropertyManagerSessionBean][Alterando o número do protocolo de recurso de glosa para o número retornado pelo ERP]");
							}
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.insuranceuser.card.number")){
							logIndexed.setInsuranceUserCard(xmlvalue);
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.request")){
							logIndexed.setSolicitant(xmlvalue);
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.executant")){
							logIndexed.setExecutant(xmlvalue);
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.search.lot.status")){
							logIndexed.setInvoiceGroupStatus(xmlvalue);
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.lot.number")){
							// Non-digits are stripped: "LT-0042" becomes "0042" and then 42. A
							// value with no digits at all leaves the invoice number unchanged.
							xmlvalue = removeCaracter(xmlvalue);
							if(!xmlvalue.isEmpty()) {
								logIndexed.setInvoiceNumber(Long.valueOf(xmlvalue));
							}
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.guide.number")){
							logIndexed.setProcedureSolicitationNumber(xmlvalue);
						}else if(logExpression.getPropertyName().equalsIgnoreCase("screen.transmission.log.message.type")){
							log.setTransactionType(xmlvalue);
						}
				}
			}
		}
		
		// Recomputed on both create and update, replacing the initial 1, using the invoice number
		// just extracted.
		logIndexed.setSendSequence(getSendSequence(logIndexed.getInvoiceNumber(), idLog));

		System.out.println("[DEBUG] [LogPropertyManagerSessionBean.createLogProperties()] [TISSLOG_ID: "+ idLog +"]");	
		
		if (persist) {
			// idLog must be numeric; it is parsed here as an Integer and in the queries as a Long.
			logIndexed.setTissLog_id(new TISSCommunicationLog(Integer.valueOf(idLog)));
			// New rows always start as "Com Erro", replacing any situation value read from the
			// message; only merged rows keep the extracted status.
			logIndexed.setProcessStatus("Com Erro");			
			em.persist(logIndexed);
		}else {
			em.merge(logIndexed);
		}

		return logIndexed;
	 }			
	
	/**
	 * Returns the single indexed row whose parent log id equals idLog, or null when there is none;
	 * more than one match makes getSingleResult throw.
	 */
	private Object getLogIndexed(String idLog) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT tli FROM TISSCommunicationLogIndexed tli where tli.tissLog_id.id = :param");		
		Query q = em.createQuery(sb.toString());
		q.setParameter("param", Long.valueOf(idLog));		
		try {
			return q.getSingleResult();	
		}catch (NoResultException e) {
			return null;
		}		
	}
	
	/**
	 * Calcula a próxima sequência de envio do lote, considerando os logs do mesmo tipo de transação e do mesmo remetente.
	 * @param invoiceNumber
	 * @param idLog
	 * @return
	 */
	private Long getSendSequence(Long invoiceNumber, String idLog) {
		// Counts indexed rows with the same invoice number whose parent log shares transaction
		// type and sender with log idLog, then adds one, so two earlier sends give 3. A row
		// already stored for idLog is counted too, and any failure is printed and yields 1.
		try {
			
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT COUNT(*) FROM TISSCommunicationLogIndexed ti ");
			sb.append("WHERE ti.invoiceNumber = :invoiceNumber ");
			sb.append("AND ti.tissLog_id.id in (");
			sb.append("SELECT tl2.id FROM TISSCommunicationLog tl, TISSCommunicationLog tl2 ");
			sb.append(" WHERE tl.id = :referenceId ");
			sb.append("AND tl2.transactionType = tl.transactionType ");
			sb.append("AND tl2.senderId = tl.senderId)");
			Query q = em.createQuery(sb.toString());
			q.setParameter("invoiceNumber", invoiceNumber);
			q.setParameter("referenceId", Long.valueOf(idLog)); 
			Object obj = q.getSingleResult();
			// COUNT is read through Number so the code works whatever numeric type the provider
			// returns.
			Long seq = new Long(((Number)obj).intValue());
			return seq+1L;
			
		} catch (Exception e) {
			e.printStackTrace();
			return new Long(1L);
		}
		
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<LogExpression> findLogExpressions(LogModule referenceEntity, String referenceMessage) {
		
		Query query = em.createNamedQuery("findLogExpressionByReferenceEntityAndReferenceMessage");
		query.setParameter("referenceEntity", referenceEntity);
		query.setParameter("referenceMessage", referenceMessage);
		List<LogExpression> result = (List<LogExpression>) query.getResultList();
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<LogExpression> findByReferenceEntityAndReferenceMessage(LogModule referenceEntity, String referenceMessage) {
		
		// Positional parameters ?1 and ?2 match entity and message exactly; an empty list comes
		// back when nothing matches.
		Query query = em.createQuery("SELECT a FROM LogExpression a "
				+ "WHERE a.referenceEntity=?1 AND a.referenceMessage=?2")
				.setParameter(1, referenceEntity)
				.setParameter(2, referenceMessage);
		
		return (List<LogExpression>) query.getResultList();
	}
	
	@Override
	public LogVisual findLogVisual(LogModule referenceEntity, String referenceMessage) {
		LogVisual result = null;
		
		
		// The TreeSet orders results by LogVisual's natural ordering, so LogVisual must be
		// Comparable, and entries that compare equal collapse into one.
		TreeSet<LogVisual> values = new TreeSet<LogVisual>(em
				.createNamedQuery("findLogVisualByReferenceEntityAndReferenceMessage")
				.setParameter("referenceEntity", referenceEntity)
				.setParameter("referenceMessage", referenceMessage)
				.getResultList());
		
		// Yields the greatest element by that ordering, or null when there are no rows.
		result = values.isEmpty() ? null : values.last();
		
		
		return result;
	}
	
	
	/**
	 * Each list entry is a map with a "key" naming the filter and a "value"; entries are handled
	 * in list order, and a single entry can append several clauses.
	 */
	@Override
	@Deprecated
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<TISSCommunicationLogIndexed> findAllByFilter3(List<HashMap<String, Object>> filters, boolean isSearchInvoice) {

		StringBuilder ejbql = new StringBuilder(); 
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		// "id > 0" is a condition present from the start, so every later clause can begin with
		// AND.
		ejbql.append("SELECT ti FROM TISSCommunicationLogIndexed ti ")
		.append("WHERE id > 0 ");
	
		Date initialDate = null;
		Calendar finalDate = null;
		boolean orderByRequestTimeDesc = false;
		
		for (HashMap hashMap : filters) {
			/**
			 * Verifica o protocolo maior que zero
			 */
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.protocol.restrictionresource.restrict") ) {		
				ejbql.append(" AND ti.protocolNumber > '0' ");				
			}
			
			// The BETWEEN clause uses both dates; whichever one is missing is filled in after the
			// loop.
			if(((String) hashMap.get("key")).equals("initial.date") && (Calendar) hashMap.get("value") != null){	
				initialDate 	= ((Calendar) hashMap.get("value")).getTime();	
				ejbql.append("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ");			
			}
			
			if(((String) hashMap.get("key")).equals("final.date") && (Calendar) hashMap.get("value") != null){
				finalDate 		= (Calendar) hashMap.get("value");		
				// Moves the end date to 23:59:59 of that day so the whole day is included; this
				// changes the Calendar object held in the caller's map.
				finalDate.set(Calendar.HOUR_OF_DAY, 23);
				finalDate.set(Calendar.MINUTE, 59);
				finalDate.set(Calendar.SECOND, 59);
				if(!ejbql.toString().contains("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ")) {
					ejbql.append("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ");
				}
			}			
			/**
			 * Verifica a situação 
			 */
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.situation") && (String) hashMap.get("value") != null){	
				// LIKE uses the value as given, so callers supply their own % wildcards for
				// partial matches.
				ejbql.append(" AND ti.processStatus like ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");		 			
			}			
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.message.type") && (String) hashMap.get("value") != null){			
				ejbql.append(" AND ti.tissLog_id.transactionType = ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");		 			
			}
			
			/**
			 * Se eu estou consultando faturas ou não
			 */
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.protocol") && (String) hashMap.get("value") != null){	
				ejbql.append(" AND ti.protocolNumber = ").append(Long.valueOf((String)hashMap.get("value"))).append(" ");	
			}else if (isSearchInvoice) {  
				//Se a consulta for de faturas ou guia eu so busco na o protocol number maior que zero (0).
				ejbql.append(" AND ti.protocolNumber > 0 ");
			}
				
			// Digits only, so "12/34" becomes 1234; more digits than an int can hold make
			// Integer.valueOf throw.
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.lot.number") &&  (String) hashMap.get("value") != null){				
				String valor = removeCaracter((String) hashMap.get("value"));				
				if(!valor.isEmpty()) {
					ejbql.append(" AND ti.invoiceNumber = ").append(Integer.valueOf(valor)).append(" ");
				}				
			}

			if( ((String) hashMap.get("key")).equals("screen.search.lot.status") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.invoiceGroupStatus = ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");				
			}	
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.insuranceuser.card.number") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.insuranceUserCard=").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");
			}	
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.guide.number") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.procedureSolicitationNumber=").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");
			}
			
			/**
			 * Filtra pelo número do protocolo do recurso.
			 */
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.protocol.restrictionresource") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.protocolNumber=").append(addParameter(parameters, Long.valueOf((String) hashMap.get("value")))).append(" ");
			}
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.request") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.solicitant like ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");
			}
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.executant") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.executant like ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");
			}
			
			if( ((String) hashMap.get("key")).equals("screen.transmission.log.senderId") && (String) hashMap.get("value") != null){				
				ejbql.append(" AND ti.tissLog_id.senderId = ").append(addParameter(parameters, (String) hashMap.get("value"))).append(" ");
			}
			// Only the presence of this key matters; its value is ignored.
			if( ((String) hashMap.get("key")).equals("order.by.requestTime.desc")){
				orderByRequestTimeDesc = true;
			}
		}
		
		// Appended after the loop so ORDER BY follows every WHERE clause.
		if (orderByRequestTimeDesc) {
			ejbql.append(" order by ti.tissLog_id.requestTime desc");
		}
		
		// Se apenas uma das datas foi informada, completa a outra
		if ((initialDate == null) ^ (finalDate == null)) {
			if (initialDate == null) {
				Calendar today = Calendar.getInstance();
				today.set(1970, 1, 1);
				initialDate = today.getTime();
			}
			if (finalDate == null) {
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				today.set(Calendar.SECOND, 59);
				finalDate = today;
			}
		}
		
		Query query = em.createQuery(ejbql.toString());
		// Dates are bound only when set, which matches whether the BETWEEN clause was appended.
		if (initialDate != null) {
			query.setParameter("iDate", initialDate);
		}
		if (finalDate != null) {
			query.setParameter("fDate", finalDate.getTime());
		}
		// Binds param0, param1 and so on, as collected by addParameter while the clauses were
		// built.
		for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
			query.setParameter(parameter.getKey(), parameter.getValue());
		}
		
		System.out.println("QUERY: " + ejbql.toString());
		List<TISSCommunicationLogIndexed> list = query.getResultList();
		
		return list;
	}
	
	/**
	 * Single-map variant in which each filter has its own key. Values count only if they are
	 * Strings, or Calendars for the dates; values of other types are skipped silently.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<TISSCommunicationLogIndexed> findAllByFilter(HashMap<String, Object> hashMap) { 
		
		StringBuilder ejbql = new StringBuilder(); 
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		Date initialDate = null;
		Calendar finalDate = null;
		Object value = null;		
		
		// A provider invoice filter switches the FROM clause to a join with
		// TISSCommunicationLogInvoice on the parent log and matches providerInvoice with LIKE.
		value = hashMap.get("screen.transmission.log.numero.guia.prestador");
		if (value != null && value instanceof String) {
			ejbql.append("SELECT ti FROM TISSCommunicationLogIndexed ti, TISSCommunicationLogInvoice tv WHERE ti.id > 0 ");
			ejbql.append(" AND tv.tissLogId = ti.tissLog_id AND tv.providerInvoice like ")
			.append(addParameter(parameters, (String) value)).append(" ");		 			
		}else {
			ejbql.append("SELECT ti FROM TISSCommunicationLogIndexed ti WHERE ti.id > 0 ");
		}
	
		value = hashMap.get("screen.transmission.log.situation");
		if (value != null && value instanceof String) {
			ejbql.append(" AND ti.processStatus like ").append(addParameter(parameters, (String) value)).append(" ");		 			
		}
		
		value = hashMap.get("screen.transmission.log.protocol");
		if (value != null && value instanceof String) {
			ejbql.append(" AND ti.protocolNumber = ").append(Long.valueOf((String)value)).append(" ");	
		}
		
		//Se a consulta for de faturas ou guia eu so busco na o protocol number maior que zero (0).
		if (hashMap.get("searchValidProtocols") != null) {  
			ejbql.append(" AND ti.protocolNumber > 0 ");
		}
		
		// The restrict key adds the positive-protocol condition only if searchValidProtocols has
		// not already added it.
		if(!ejbql.toString().contains("AND ti.protocolNumber > 0") && 
				hashMap.get("screen.transmission.log.protocol.restrictionresource.restrict") != null) {
			ejbql.append(" AND ti.protocolNumber > 0 ");
		}
		
		value = hashMap.get("screen.transmission.log.protocol.restrictionresource");
		if (value != null && value instanceof String) {			
			ejbql.append(" AND ti.protocolNumber=").append(Long.valueOf((String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.lot.number");		
		if (value != null && value instanceof String) {
			// Same digit stripping as in createLogProperties; a value with no digits adds no
			// clause.
			String valor = removeCaracter(value);				
			if(!valor.isEmpty()) {
				ejbql.append(" AND ti.invoiceNumber = ").append(Integer.valueOf(valor)).append(" ");
			}			
		}
		
		value = hashMap.get("screen.search.lot.status");
		if (value != null && value instanceof String) {				
			ejbql.append(" AND ti.invoiceGroupStatus = ").append(addParameter(parameters, (String) value)).append(" ");				
		}

		value = hashMap.get("screen.transmission.log.insuranceuser.card.number");		
		if (value != null && value instanceof String) {				
			ejbql.append(" AND ti.insuranceUserCard=").append(addParameter(parameters, (String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.guide.number");		
		if (value != null && value instanceof String) {
			ejbql.append(" AND ti.procedureSolicitationNumber=").append(addParameter(parameters, (String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.request");		
		if (value != null && value instanceof String) {			
			ejbql.append(" AND ti.solicitant like ").append(addParameter(parameters, (String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.executant");		
		if (value != null && value instanceof String) {		
			ejbql.append(" AND ti.executant like ").append(addParameter(parameters, (String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.senderId");		
		if (value != null && value instanceof String) {			
			ejbql.append(" AND ti.tissLog_id.senderId = ").append(addParameter(parameters, (String) value)).append(" ");
		}
		
		value = hashMap.get("screen.transmission.log.message.type");		
		if (value != null && value instanceof String) {
			ejbql.append(" AND ti.tissLog_id.transactionType = ").append(addParameter(parameters, (String) value)).append(" ");
		}	
		
		value = hashMap.get("initial.date");		
		if (value != null && value instanceof Calendar) {
			initialDate = ((Calendar) value).getTime();
			ejbql.append("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ");
		}
		
		// As in findAllByFilter3, the end date is pushed to 23:59:59 on the caller's Calendar, and
		// the shared BETWEEN clause is added only once.
		value = hashMap.get("final.date");
		if (value != null && value instanceof Calendar) {
			finalDate = (Calendar) value;
			finalDate.set(Calendar.HOUR_OF_DAY, 23);
			finalDate.set(Calendar.MINUTE, 59);
			finalDate.set(Calendar.SECOND, 59);
			if(!ejbql.toString().contains("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ")) {
				ejbql.append("AND ti.tissLog_id.requestTime BETWEEN :iDate AND :fDate ");
			}
		}
		
		// Checked after every WHERE clause so that ORDER BY ends the query.
		if (hashMap.get("order.by.requestTime.desc") != null) {
			ejbql.append(" order by ti.tissLog_id.requestTime desc");
		}		
		
		// Se apenas uma das datas foi informada, completa a outra
		if ((initialDate == null) ^ (finalDate == null)) {
			if (initialDate == null) {
				Calendar today = Calendar.getInstance();
				today.set(1970, 1, 1);
				initialDate = today.getTime();
			}
			if (finalDate == null) {
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				today.set(Calendar.SECOND, 59);
				finalDate = today;
			}
		}
		
		Query query = em.createQuery(ejbql.toString());
		if (initialDate != null) {
			query.setParameter("iDate", initialDate);
		}
		if (finalDate != null) {
			query.setParameter("fDate", finalDate.getTime());
		}
		for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
			query.setParameter(parameter.getKey(), parameter.getValue());
		}
		
		System.out.println("QUERY: " + ejbql.toString());
		List<TISSCommunicationLogIndexed> list = query.getResultList();
		
		return list;
	} 
	
	/**
	 * Registra o valor como parâmetro nomeado da consulta e devolve a referência a ser usada no JPQL.
	 */
	private String addParameter(Map<String, Object> parameters, Object value) {
		// Names follow the map's current size, so the first value becomes param0 and the second
		// param1; each call adds one entry, which keeps the names unique.
		String name = "param" + parameters.size();
		parameters.put(name, value);
		return ":" + name;
	}

	/**
	 * Keeps only digits, so "A-12 B3" becomes "123"; the value must be a non-null String.
	 */
	private String removeCaracter(Object value) {		
		String valor = (String)value;
		valor =  valor.replaceAll("\\D+", "");		
		return valor;
	}

	@Override
	public void createLogPropertiesAsynchronous(LogModule referenceEntity, String referenceMessage, Object objectMessage,
			String idLog) throws Exception {
		
		// The payload must be a byte array; anything else fails this cast before a connection is
		// opened.
		byte[] message =  (byte[])objectMessage;
		Connection connection = null;
		Destination dest = logPropertyDestination;
		
		connection = jmsConnectionFactory.createConnection();
		try {
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageProducer producer = session.createProducer(dest);
		ObjectMessage objMessage = session.createObjectMessage();
		objMessage.setObject(message);
	    // These three properties are exactly what LogPropertyMDB reads back, with the enum sent as
	    // its ordinal.
	    objMessage.setIntProperty("referenceEntity", referenceEntity.ordinal());
	    objMessage.setStringProperty("referenceMessage", referenceMessage);
	    objMessage.setStringProperty("referenceId", idLog);
	    producer.send(objMessage);
	    session.close();
		} finally {
	    // Closing the connection in finally also closes its session when send fails before
	    // session.close runs.
	    connection.close();
		}
	}
	
	@Override
	public TISSCommunicationLog findTissCommunicationLogById(Integer id) {
		// Log ids are Long keys, so the Integer is widened; a null id throws.
		return em.find(TISSCommunicationLog.class, Long.valueOf(id));
	}

}
