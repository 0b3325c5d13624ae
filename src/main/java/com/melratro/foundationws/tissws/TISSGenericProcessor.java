package com.melratro.foundationws.tissws;

import com.melratro.foundationws.tissws.implementation.MessageConverter;

/**
 * Base of the TISS message processors.
 */
public abstract class TISSGenericProcessor {

	/**
	 * Converts a service message (the digestor's reply) into the MensagemTISS of its version.
	 * Transaction type and version, when null, are read from the message's header.
	 */
	protected Object transformToRoot(Object message, String transactionType, String version) throws Exception {
		String transaction = transactionType != null ? transactionType : MessageConverter.getTransactionType(message);
		String versionString = version != null ? version : MessageConverter.getVersionString(message);
		MessageConverter<Object, Object> converter = MessageConverter.getInstance(transaction, versionString);
		if (converter == null) {
			throw new IllegalArgumentException("Não há conversor para a transação " + transaction + " na versão " + versionString + ".");
		}
		return converter.toRootMessage(message, transaction, versionString);
	}
}
