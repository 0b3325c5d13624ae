/*
 * TissException subtype; the two-argument form keeps the cause, which the parent's getMessage
 * appends.
 */
package com.melratro.foundationws.tissws.exception;

public class TissDigestorParserException extends TissException{
	
	public TissDigestorParserException(String msg){
		super(msg);
	}
	
	public TissDigestorParserException(String msg, Throwable e) {
		super(msg, e);
	}
	
}
