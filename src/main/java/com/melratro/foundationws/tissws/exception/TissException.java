package com.melratro.foundationws.tissws.exception;

public class TissException extends Exception{
	
	public TissException(String message) {
		super(message);
	}
	
	public TissException(String message, Throwable cause) {
		super(message, cause);
	}
	
	@Override
	public String toString() {
		if(getCause() == null)
			return getMessage();
		
		return getMessage();
	}
	
	/**
	 * With a cause, appends a "Possíveis causas" block holding cause.toString(). toString
	 * returns this text as it is.
	 */
	@Override
	public String getMessage() {
		if(getCause() == null)
			return super.getMessage();
		
		return super.getMessage()+"\nPossíveis causas:\n" + getCause().toString();
	}
}
