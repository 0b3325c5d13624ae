/*
 * TissException subtype built from a message only, with no cause.
 */
package com.melratro.foundationws.tissws.exception;

public class TissVersionException extends TissException {
	
	private static final long serialVersionUID = -8199425758367085657L;

	public TissVersionException(String message) {
		super(message);
	}

}
