/*
 * Plain TissException subtype; with a cause, the inherited getMessage appends the cause's text,
 * otherwise returns the message unchanged.
 */
package com.melratro.foundationws.tissws.exception;

public class TissMessageException extends TissException {

	private static final long serialVersionUID = -8683730612346028996L;

	public TissMessageException(String message) {
		super(message);
	}

	public TissMessageException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
