package com.welmeren.foundation.common.logproperty.service;

import com.melratro.foundationws.tissws.TISSCommunicationLog;
import com.melratro.foundationws.tissws.TISSCommunicationLogIndexed;
import com.welmeren.foundation.common.logproperty.LogModule;
import com.welmeren.foundation.common.logproperty.entity.LogExpression;
import com.welmeren.foundation.common.logproperty.entity.LogVisual;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

/**
 * Local business view, so callers must run in the same application. createLogProperties writes the
 * indexed log synchronously. createLogPropertiesAsynchronous queues the same data for
 * LogPropertyMDB, which then calls createLogProperties. In both, idLog must be a numeric string,
 * because it is parsed as the TISSCommunicationLog id. findAllByFilter3 takes a list of maps with
 * "key" and "value" entries. findAllByFilter takes one map keyed by filter name.
 */
@Local
public interface LogPropertyManager {

	/**
	 * Busca uma lista de LogExpression com base na entidade e na mensagem de referência.
	 * @param referenceEntity
	 * @param referenceMessage
	 * @return
	 */
	public List<LogExpression> findLogExpressions(LogModule referenceEntity, String referenceMessage);
	
	
	/**
	 * Busca uma lista de LogExpression com base na entidade e na mensagem de referência.
	 * @param referenceEntity
	 * @param referenceMessage
	 * @return
	 */
	public List<LogExpression> findByReferenceEntityAndReferenceMessage(LogModule referenceEntity, String referenceMessage);
	
	/**
	 * Busca as configurações básicas do LogProperties para o monitoramento visual, com base na entidade e na mensagem de referência.
	 * @param referenceEntity
	 * @param referenceMessage
	 * @return
	 */
	public LogVisual findLogVisual(LogModule referenceEntity, String referenceMessage);
	
	
	/**
	 * Busca uma lista de TISSCommunicationLogIndexed de acordo com os filtros informados.
	 * @param filtro
	 * @param consultarFatura
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public List<TISSCommunicationLogIndexed> findAllByFilter3(List<HashMap<String,Object>> filtro, boolean consultarFatura);

	
	/**
	 * Busca uma lista de TISSCommunicationLogIndexed de acordo com os filtros informados.
	 * @param filtro
	 * @return
	 */
	public List<TISSCommunicationLogIndexed> findAllByFilter(HashMap<String,Object> filtro);
		
	/**
	 * Cria ou atualiza um log de acordo com o xml passado como parametro.
	 * @param referenceEntity
	 * @param referenceMessage
	 * @param message
	 * @param idLog
	 * @return
	 * @throws Exception
	 */
	public TISSCommunicationLogIndexed createLogProperties(LogModule referenceEntity, String referenceMessage, Object message, String idLog) throws Exception;
	/**
	 * Envia o xml passado como parametro para a fila, para que o log seja criado ou atualizado de forma assíncrona.
	 * @param referenceEntity
	 * @param referenceMessage
	 * @param message
	 * @param idLog
	 * @throws Exception
	 */
	public void createLogPropertiesAsynchronous(LogModule referenceEntity, String referenceMessage, Object message, String idLog) throws Exception;
	
	/**
	 * Busca o TISSCommunicationLog pelo id
	 */
	public TISSCommunicationLog findTissCommunicationLogById(Integer id);
}
