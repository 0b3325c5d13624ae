/*
 * TissException subtype built from a message only, so no cause text is appended.
 */
package com.melratro.foundationws.tissws.exception;

public class TissNoRuleActivatedException extends TissException {

	private static final long serialVersionUID = 1L;

	public TissNoRuleActivatedException(String message) {
		super(message);
	}

}
