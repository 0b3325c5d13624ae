package com.melratro.foundationws.tissws;

import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.foundationws.tissws.implementation.TISSMessageTextAnalyser;
import com.melratro.foundationws.tissws.messages.TISSMessage;

import javax.ejb.Local;

/**
 * Local view only, so it is reachable from beans in the same application and not by remote lookup.
 * The String and text-analyser variants declare any Exception, while the TISSMessage variants
 * narrow failures to TissException; the extra senderCode overload lets the caller supply the
 * sender instead of leaving it to the message.
 */
@Local
public interface TISSProcessor {
	
	/**
	 * Realiza o processamento da mensagem TISS
	 * 
	 * @param xmlMessage
	 * @param senderCode
	 * @param keyPairId
	 * @param sendingReceived
	 * @param authorizationTypeRegisterCode
	 * @throws Exception
	 */
	public Object processMessage(String xmlMessage, String senderCode, String keyPairId, boolean sendingReceived, String authorizationTypeRegisterCode) throws Exception;
	
	/**
	 * Realiza processamento da mensagem TISS
	 * 
	 * @param textAnalyser
	 * @param sendingReceived
	 * @param authorizationTypeRegisterCode
	 * @throws Exception
	 */
	public Object processMessage(TISSMessageTextAnalyser textAnalyser, boolean sendingReceived, String authorizationTypeRegisterCode) throws Exception;
	
	/**
	 * Método de interface para acesso aos serviços TISS.
	 * 
	 * @param tissMessage
	 * @param isTest
	 * @param authorizationTypeRegisterCode
	 * @param returnCreatedFiles
	 * @throws TissException
	 */
	public TISSMessage<?> processMessage(TISSMessage<?> tissMessage, boolean isTest, String authorizationTypeRegisterCode, Boolean returnCreatedFiles) throws TissException;
	
	/**
	 * Método de interface para acesso aos serviços TISS.
	 * 
	 * @param tissMessage
	 * @param isTest
	 * @param authorizationTypeRegisterCode
	 * @param returnCreatedFiles
	 * @param senderCode
	 * @throws TissException
	 */
	public TISSMessage<?> processMessage(TISSMessage<?> tissMessage, boolean isTest, String authorizationTypeRegisterCode, Boolean returnCreatedFiles, String senderCode) throws TissException;
	
}
