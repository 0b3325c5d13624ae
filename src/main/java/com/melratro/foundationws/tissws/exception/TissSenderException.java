/*
 * TissException subtype built from a message only, with no cause.
 */
package com.melratro.foundationws.tissws.exception;

public class TissSenderException extends TissException{	
	
	public TissSenderException(String message) {
		super(message);
	}
	
}
