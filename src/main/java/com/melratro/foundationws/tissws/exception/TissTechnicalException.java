/*
 * TissException subtype; given a cause, the inherited getMessage appends the cause's text after
 * the message.
 */
package com.melratro.foundationws.tissws.exception;

public class TissTechnicalException extends TissException {

	private static final long serialVersionUID = -8097495046884634304L;

	public TissTechnicalException(String message, Throwable cause) {
		super(message, cause);
	}

	public TissTechnicalException(String message) {
		super(message);
	}

}
