/*
 * Declares the local contract for finding and saving TISS communication log records. Lookups use
 * the provider CNPJ, transaction number, message type name, primary key and version. The contract
 * also validates sender codes against a provider code type and updates the indexed form of a log.
 */
package com.melratro.foundationws.tissws;

import com.melratro.foundationws.tissform.ProviderCodeType;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Local
public interface WebServiceSupport {

	public List<TISSCommunicationLog> findProcessedMessageLog(final String cnpj) ;
	
	/**
	 * Returns a single log for the transaction, while the method below returns every matching log
	 * as a list.
	 */
	public TISSCommunicationLog findProcessedMessageLogByTransactionNumber(final String transactionNumber, final String cnpj, final String xmlMessageTypeName);
	
	public List<TISSCommunicationLog> findMessageLogByTransactionNumber(final String transactionNumber, final String cnpj, final String xmlMessageTypeName);

	public void saveTISSCommunicationInvoicesLog(final TISSCommunicationLog tissLog, final List<String> invoices);
	
	/**
	 * REQUIRES_NEW runs the save in its own transaction, which commits apart from the caller's. A
	 * rollback of the caller's transaction therefore does not undo the saved log.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TISSCommunicationLog saveTISSCommunicationLog(final TISSCommunicationLog tissLog); 
	
	public boolean validateSenderCode(String senderCode, ProviderCodeType providerCodeType);

	public TISSCommunicationLog findTissLogByPrimaryKeyAndProviderId(String primaryKey, String providerId, int version) throws Exception; 
	
	public TISSCommunicationLog findByPrimaryKeyAndProviderIdAndTransactionType(String primaryKey, String providerId, String transactionType)  throws Exception;
	
	public TISSCommunicationLogIndexed updateTISSCommunicationLogIndexed(TISSCommunicationLog tissLog);

}
