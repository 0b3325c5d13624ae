/*
 * Records TISS message exchanges and keeps their indexed per-batch records in step, all through
 * one injected JPA EntityManager. saveTISSCommunicationLog inserts a new log with its request and
 * response compressed. For an existing log it first updates the TISSCommunicationLogIndexed row
 * matching the transaction type, then merges the log. updateTISSCommunicationLogIndexed marks an
 * indexed row as "Recebido sem erro" and reads protocol numbers and status codes out of the
 * response XML, using expression paths stored as LogExpression rows. The log returned by
 * saveTISSCommunicationLog carries the message version, which updateTISSCommunicationLogIndexed
 * reads to choose its branch.
 */
package com.melratro.foundationws.tissws.implementation;

import br.gov.vellavo.tiss.nucleo.AgenteZIP;
import br.gov.vellavo.tissnet.ws.v20201.StTipoTransacao;

import com.melratro.common.EnumStStatusProtocolo;
import com.melratro.common.EnumStatusProtocoloLote;
import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.melratro.foundationws.tissws.TISSCommunicationLogInvoice;
import com.melratro.foundationws.tissws.WebServiceSupport;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;

/**
 * <p>Implementation class for the Web Service Support.</p>
 */
@Stateless
@Local
public class WebServiceSupportEJB implements WebServiceSupport {

	/**
	 * Container-managed EntityManager for the named persistence unit, used by every query and
	 * write here. Each method runs in the transaction set by its annotation, or the caller's
	 * transaction when there is none.
	 */
	@PersistenceContext(name = "DSFoundationAutorizadorEJB")
	private EntityManager em;

	@Resource
	private EJBContext context;
	
	/**
	 * Only error paths in the batch and protocol-status branches use this logger; progress and
	 * most failures go to standard output instead.
	 */
	private static Logger log = Logger.getLogger(WebServiceSupportEJB.class);

	@Override
	public List<TISSCommunicationLog> findMessageLogByTransactionNumber(String transactionType,String messageNumber, String senderId) {
		return null;
	}

	@Override
	public TISSCommunicationLog findProcessedMessageLogByTransactionNumber(String transactionType, String messageNumber, String senderId) {
		return null;
	}

	/**
	 * REQUIRES_NEW commits these rows in their own transaction, apart from the caller's. Each
	 * guide number gives one TISSCommunicationLogInvoice linked to messageLog, so duplicates give
	 * duplicate rows and an empty list writes nothing.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void saveTISSCommunicationInvoicesLog(TISSCommunicationLog messageLog, List<String> lstNumeroGuias) {
		for (String numeroGuia : lstNumeroGuias) {
			TISSCommunicationLogInvoice logInvoice = new TISSCommunicationLogInvoice();
			logInvoice.setTissLogId(messageLog);
			logInvoice.setProviderInvoice(numeroGuia);
			em.persist(logInvoice);
		}
	}


	/**
	 * A null id inserts; any other id takes the update path, which changes the related indexed row
	 * according to the transaction type. The method returns the managed entity, not always the
	 * argument.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TISSCommunicationLog saveTISSCommunicationLog(TISSCommunicationLog messageLog) {
		TISSCommunicationLog result = null;
		TISSCommunicationLogIndexed indexedResult=null;
		try{
		System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()] " +
				"[Iniciando transação para criação do log]");
		Object key = messageLog.getId();
		if (null == key) {
			System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()] [Persistindo log tiss]");
			// The request is compressed before the insert; the response is compressed only when
			// present.
			messageLog.setRequestMessage(AgenteZIP.comprime(messageLog.getRequestMessage()));
			if(null != messageLog.getResponseMessage()){
				messageLog.setResponseMessage(AgenteZIP.comprime(messageLog.getResponseMessage()));
			}
			em.persist(messageLog);
			result = messageLog;
		} else {
			System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()] [Update log tiss] " +
					"Transacao: " + messageLog.getTransactionType() + " " +
							"Protocolo: " + messageLog.getProtocolReturn());
			//Salvando registro indexado de num.protocolo +status do lote de guias.
			if(messageLog.getTransactionType().equalsIgnoreCase("ENVIO_LOTE_GUIAS")) {
				// Only message versions 3.02.00 and 3.02.01 update the indexed batch row here; the
				// other versions are handled by updateTISSCommunicationLogIndexed.
				if (messageLog.getVersionMensagemTISS() != null && (messageLog.getVersionMensagemTISS().equals("3.02.00")||messageLog.getVersionMensagemTISS().equals("3.02.01"))) {
					try{
						StringBuilder sb = new StringBuilder();
						sb.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.tissLog_id.id"+ " = :param ");
						Query query2 = em.createQuery(sb.toString());
						query2.setParameter("param", messageLog.getId());

						Object objResult;
						try {
							// When no indexed row belongs to this log, NoResultException is turned
							// into null and the update is skipped. Any other failure, such as
							// several rows or a non-numeric protocol, is caught by the outer catch
							// and only logged, and the log is still merged afterwards.
							objResult = query2.getSingleResult();
						} catch (javax.persistence.NoResultException e) {
							objResult = null;
						}
						TISSCommunicationLogIndexed tiss = null;
						if (objResult != null) {
							tiss = (TISSCommunicationLogIndexed) objResult;
							if (messageLog.getProtocolReturn() != null) {
								tiss.setProtocolNumber(Long.parseLong(messageLog.getProtocolReturn()));
							}
							// The status becomes RECEBIDO even when no protocol number came back.
							tiss.setInvoiceGroupStatus(EnumStatusProtocoloLote.RECEBIDO.toString());

							indexedResult=em.merge(tiss);
							System.out.println("[WebServiceSupportEJB]" + "[Salvando registro de lote de guias].");
						}
					}
					catch(Exception e) {
						log.error("[WebServiceSupportEJB.saveTISSCommunicationLog()]" +
								"[Erro no envio do xml de lote de guias ao ERP. A mensagem não foi enviada]");
						e.printStackTrace();
					}
				}

			}
			else if (messageLog.getTransactionType().equalsIgnoreCase("RECURSO_GLOSA")) {
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.tissLog_id.id" + " = :param ");
					Query query2 = em.createQuery(sb.toString());
					query2.setParameter("param", messageLog.getId());
					
					// This branch has no try, so a missing or duplicate indexed row, or a
					// non-numeric protocol, throws out of the method. Being a runtime exception,
					// it rolls back the new transaction.
					TISSCommunicationLogIndexed tiss = (TISSCommunicationLogIndexed) query2.getSingleResult();
							
					if (messageLog.getProtocolReturn() != null) {
						tiss.setProtocolNumber(Long.parseLong(messageLog.getProtocolReturn()));
					}

					tiss.setRestrictionResourceStatus(EnumStatusProtocoloLote.RECEBIDO.toString());
					indexedResult = em.merge(tiss);
					System.out.println("[WebServiceSupportEJB]"+ "[Salvando registro de protocolo e status - Recurso de Glosa].");
			}
			else if (messageLog.getTransactionType().equalsIgnoreCase("SOLIC_STATUS_PROTOCOLO")) {
				if(messageLog.getProtocolReturn() != null) {
					if (messageLog.getVersionMensagemTISS() != null && (messageLog.getVersionMensagemTISS().equals("3.02.00")||messageLog.getVersionMensagemTISS().equals("3.02.01"))) {
						StringBuilder sb = new StringBuilder();
						// Candidates are indexed rows with the returned protocol number and
						// process status "Recebido sem erro", whose log is a
						// SOLIC_STATUS_PROTOCOLO from the same sender.
						sb.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.protocolNumber = :param " +
								"and ti.processStatus = 'Recebido sem erro' " +
								"and ti.tissLog_id.id in (Select tl.id from TISSCommunicationLog tl where tl.transactionType = 'SOLIC_STATUS_PROTOCOLO'" +
								"AND tl.senderId = :senderId )");
						Query query2 = em.createQuery(sb.toString());
						query2.setParameter("param", Long.parseLong(messageLog.getProtocolReturn()));
						query2.setParameter("senderId", messageLog.getSenderId());

						try {
							List<TISSCommunicationLogIndexed> tissList = query2.getResultList();
							if (tissList != null && tissList.size() > 0) {
								 TISSCommunicationLogIndexed tiss = tissList.get(0);
								// Encontra a mensagem mais recente
								for (TISSCommunicationLogIndexed log : tissList) {
									// Keeps the row whose log has the latest request time. Example
									// with times 10:00, 10:05, 09:00: it starts at 10:00, moves to
									// 10:05 because 10:00 is before it, and stays there because
									// 10:05 is not before 09:00. On a tie the earlier list entry
									// wins.
									if (tiss != log &&  tiss.getTissLog_id().getRequestTime().before(log.getTissLog_id().getRequestTime())) {
										tiss = log;
									}
								}
								if (tiss != null) {
									System.out.println("[WebServiceSupportEJB]"+ "[Salvando registro de status - logIdexed.id= "+tiss.getId()+"].");
								} else {
									throw new NoResultException();
								}

								// The numeric status code is mapped to its stored text by
								// EnumStatusProtocoloLote.valueOf(int). A null or non-numeric code
								// throws NumberFormatException, which these catches do not handle.
								tiss.setInvoiceGroupStatus(EnumStatusProtocoloLote.valueOf(Integer.parseInt(messageLog.getStatusProtocolReturn())));
								indexedResult = em.merge(tiss);
								System.out.println("[WebServiceSupportEJB]" + "[Salvando registro de status - Solicitação de Status Lote de Guias].");
							}
						} catch (NoResultException e) {
							log.error("Não foi encontrado um Lote de guias (banco local) com o número de protocolo informado.");
							e.printStackTrace();
						} catch (NonUniqueResultException e) {
							log.error("Foi encontrado mais de um Lote de guias (banco local) com o número de protocolo informado." +
									" Causa possível: O ERP retornou o mesmo protocolo para duas situações diferentes de envio de Lote de guias."+
									"O status do protocolo não foi alterado no banco local.");
							e.printStackTrace();
						}
					}
				}
			}
			else if (messageLog.getTransactionType().equalsIgnoreCase("SOLIC_STATUS_RECURSO_GLOSA")) {
				if(messageLog.getProtocolReturn() != null) {
					StringBuilder sb = new StringBuilder();
					// Expects exactly one RECURSO_GLOSA indexed row for the protocol, with no
					// sender filter. None or several are only reported, and the log is still
					// merged below.
					sb.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.protocolNumber = :param " +
							"and ti.processStatus = 'Recebido sem erro' " +
							"and ti.tissLog_id.id in (Select tl.id from TISSCommunicationLog tl where tl.transactionType = 'RECURSO_GLOSA')" );
							
					Query query2 = em.createQuery(sb.toString());
					// This parse is outside the try, so a non-numeric protocol leaves the method.
					query2.setParameter("param", Long.parseLong(messageLog.getProtocolReturn()));
					try {
						TISSCommunicationLogIndexed tiss = (TISSCommunicationLogIndexed) query2.getSingleResult();

						if (messageLog.getStatusProtocolReturn() != null) {
							tiss.setRestrictionResourceStatus(EnumStatusProtocoloLote.valueOf(Integer.parseInt(messageLog.getStatusProtocolReturn())));
						} else {
							// Without a returned status code the literal "Processado" is stored.
							tiss.setRestrictionResourceStatus("Processado");
						}
						indexedResult = em.merge(tiss);
						System.out.println("[WebServiceSupportEJB]" + "[Salvando registro de status - Solicitação de Status Recurso de Glosa].");
					} 
					catch(NoResultException e) {
						System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()]"+
								"[Erro na tentativa de alterar o status do recurso de glosa. "+
								"Não foi encontrado um Recurso de Glosa com o número de protocolo informado (banco de dados local)]");
						e.printStackTrace();
					}
					catch(NonUniqueResultException e) {
						System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()]" +
								"[Erro na tentativa de alterar o status do recurso de glosa. "+
								"Existe mais de um registro para o protocolo informado " +
								"(banco de dados local)]");
						e.printStackTrace();
					}
					catch(Exception e) {
						System.out.println("WebServiceSupportEJB.saveTISSCommunicationLog()"+
								"[Erro na tentativa de alterar o status do recurso de glosa no banco de dados local]");
						e.printStackTrace();
					}

				}

			}
			else if (messageLog.getTransactionType().equalsIgnoreCase("SOLIC_STATUS_RECURSO_GLOSA")
					&& messageLog.getProtocolReturn() == null){
				// sem protocolo de retorno: nada a atualizar
			}
			// The update path compresses the messages the same way as the insert path before
			// merging.
			messageLog.setRequestMessage(AgenteZIP.comprime(messageLog.getRequestMessage()));
			if(null != messageLog.getResponseMessage()){
				messageLog.setResponseMessage(AgenteZIP.comprime(messageLog.getResponseMessage()));
			}		
			// merge returns the managed copy while messageLog stays detached, so callers must use
			// the returned result.
			result = em.merge(messageLog);
			// merge copies no transient field; updateTISSCommunicationLogIndexed reads the version
			result.setVersionMensagemTISS(messageLog.getVersionMensagemTISS());
			// Flushing sends the SQL now, so database errors surface inside this method rather
			// than at commit.
			em.flush();
			
		}
		System.out.println("[WebServiceSupportEJB.saveTISSCommunicationLog()] [Log TISS persistido]");
		}
		catch(OutOfMemoryError e){
			throw e;
		}
		return result;
	}
	
	@Override
	public boolean validateSenderCode(String code, ProviderCodeType codeType) {
		context.getCallerPrincipal();
		return false;
	}

	@Override
	public List<TISSCommunicationLog> findProcessedMessageLog(String senderId) {
		// Returns whatever the named query matches for the sender, possibly an empty list.
		Query query = em.createNamedQuery("findMessageLogList");
		query.setParameter("senderId", senderId);
		return query.getResultList();
	}

	@Override
	public TISSCommunicationLog findTissLogByPrimaryKeyAndProviderId(String id, String providerId, int status) throws Exception {
		TISSCommunicationLog tissLog = null;
		Query query = null;
		// Status 1, 2 and 3 each pick their own named query; any other value uses the unfiltered
		// one. All four take the same id and providerId parameters.
		switch (status) {
		case 1	: query = em.createNamedQuery("findByPrimaryKeyAndProviderIdAndNoError");
				  // A non-numeric id throws NumberFormatException before any query runs.
				  query.setParameter("id", Long.valueOf(id)); 					
				  query.setParameter("providerId", providerId);
				  break;
		case 2	: query = em.createNamedQuery("findByPrimaryKeyAndProviderIdAndWithGloss");
				  query.setParameter("id", Long.valueOf(id)); 					
				  query.setParameter("providerId", providerId);
				  break;
		case 3	: query = em.createNamedQuery("findByPrimaryKeyAndProviderIdAndWithError");
				  query.setParameter("id", Long.valueOf(id)); 					
				  query.setParameter("providerId", providerId);
				  break;
		default:  query = em.createNamedQuery("findByPrimaryKeyAndProviderId");
				  query.setParameter("id", Long.valueOf(id)); 					
				  query.setParameter("providerId", providerId);
				  break;													  
		}
		
		try{
			tissLog = (TISSCommunicationLog) query.getSingleResult();
		}catch(NoResultException e){}
		return tissLog;
	}
	
	@Override
	public TISSCommunicationLog findByPrimaryKeyAndProviderIdAndTransactionType(	String id, String providerId, String transactionType ) throws Exception {
		TISSCommunicationLog result = null;
		try{
			// Behaves like the lookup above, but also filters on the transaction type, and returns
			// null when nothing matches.
			result = (TISSCommunicationLog) em.createNamedQuery("findByPrimaryKeyAndProviderIdAndTransactionType")
											  .setParameter("id", Long.valueOf(id))
											  .setParameter("providerId", providerId)
											  .setParameter("transactionType" , transactionType)											  
											  .getSingleResult();											  
		}catch(NoResultException e){}
		return result;
	}

	@Override @SuppressWarnings("unchecked")
	public TISSCommunicationLogIndexed updateTISSCommunicationLogIndexed(TISSCommunicationLog entity) {
	
		

		StringBuilder ejbql = new StringBuilder();
		// The id is appended straight into the JPQL. Exactly one indexed row must match, otherwise
		// getSingleResult throws.
		ejbql.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.tissLog_id = ").append(entity.getId());
		Query query1 = em.createQuery(ejbql.toString());
		TISSCommunicationLogIndexed tcli = (TISSCommunicationLogIndexed) query1.getSingleResult();
		// This is the status value that later protocol lookups in saveTISSCommunicationLog and
		// below filter on.
		tcli.setProcessStatus("Recebido sem erro");
		if(entity.getTransactionType().equalsIgnoreCase(StTipoTransacao.ENVIO_LOTE_GUIAS.name())) {
			
		
		List<String> valuesTmp = new ArrayList<>();
		
		Query query2 = em.createQuery("SELECT l FROM LogExpression l WHERE l.propertyName = :param");
		query2.setParameter("param", "screen.transmission.log.protocol");					
		LogExpression le = new LogExpression();
		// Exactly one LogExpression row with this property name must exist, otherwise
		// getSingleResult throws.
		le = (LogExpression) query2.getSingleResult();

		String path = le.getExpressionPath();
		
		try {
		
			// If applying the expression fails, the error is printed and the list stays empty, so
			// the protocol number is left unchanged.
			valuesTmp.addAll(JaxbUtil.applyExpression(entity.getResponseMessage(), path));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String xmlvalue : valuesTmp) {
			if (xmlvalue != null) {
				// The first non-null value that differs from the expression text itself is taken;
				// a value that is not numeric makes Long.valueOf throw.
				if(!xmlvalue.equals(path)) {
					tcli.setProtocolNumber(Long.valueOf(xmlvalue));
					break;
				}
			}
			}
		
	}else if(entity.getTransactionType().equalsIgnoreCase(StTipoTransacao.SOLIC_STATUS_PROTOCOLO.name())){
		
			// Only versions other than 3.02.00 and 3.02.01 are handled here, which complements the
			// version check in saveTISSCommunicationLog.
			if(entity.getVersionMensagemTISS()!= null ){
				
			if(entity.getVersionMensagemTISS() != null 
					&& !entity.getVersionMensagemTISS().equals("3.02.00")
				&& !entity.getVersionMensagemTISS().equals("3.02.01")){
			List<String> valuesTmp = new ArrayList<>();
			List<String> valuesTmp2 = new ArrayList<>();
			
			String status = "";
			String protocolo = "";
			
			Query query3 = em.createQuery("SELECT l FROM LogExpression l WHERE l.propertyName = :param");
			query3.setParameter("param", "screen.transmission.log.protocol");					
			LogExpression le = new LogExpression();
			le = (LogExpression) query3.getSingleResult();

			String path = le.getExpressionPath();
				
				Query query4 = em.createQuery("SELECT l FROM LogExpression l WHERE l.propertyName = :param2");
				query4.setParameter("param2", "screen.search.lot.status");					
				LogExpression le2 = new LogExpression();
				le2 = (LogExpression) query4.getSingleResult();

				String path2 = le2.getExpressionPath();

			try {
			
				// Both the protocol expression and the status expression are applied to the same
				// response message.
				valuesTmp.addAll(JaxbUtil.applyExpression(entity.getResponseMessage(), path));
				valuesTmp2.addAll(JaxbUtil.applyExpression(entity.getResponseMessage(), path2));

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			for (String xmlvalue : valuesTmp) {
				if (xmlvalue != null) {
					if(!xmlvalue.equals(path)) {
						protocolo = xmlvalue;
						break;
					}
				}
				}
			
			for (String xmlvalue : valuesTmp2) {
				if (xmlvalue != null) {
					if(!xmlvalue.equals(path2)) {
						Integer stat= Integer.valueOf(xmlvalue);
					// The numeric status code is mapped to text by
					// EnumStStatusProtocolo.valueOf(int). If no usable value is found, status
					// stays "", and that empty string is what gets stored.
					status = EnumStStatusProtocolo.valueOf(stat);
						break;
					}
				}
				}
			
			StringBuilder sb = new StringBuilder();
			// Looks for ENVIO_LOTE_GUIAS rows with this protocol, newest id first, and updates
			// only the first one. If no protocol was extracted, Long.valueOf("") throws
			// NumberFormatException.
			sb.append("SELECT ti FROM TISSCommunicationLogIndexed ti where ti.protocolNumber = :protocolo and ti.processStatus = 'Recebido sem erro' and ti.tissLog_id.transactionType = 'ENVIO_LOTE_GUIAS' order by ti.id desc");
			Query query2 = em.createQuery(sb.toString());	
			query2.setParameter("protocolo", Long.valueOf(protocolo));
			
			List<TISSCommunicationLogIndexed> tissList = query2.getResultList();
			TISSCommunicationLogIndexed tiss = null;
			if(tissList!=null){	
			if(tissList.size()>0)
				tiss = tissList.get(0);
			}
			if (tiss != null) {
				tiss.setInvoiceGroupStatus(status);
				em.merge(tiss);
			}
			}
			}
		}	
		// Runs on every path, so the process status and any extracted protocol number are saved
		// even when no branch matched.
		em.merge(tcli);
		return null;
	}


}
