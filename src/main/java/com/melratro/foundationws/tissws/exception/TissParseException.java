/*
 * Replaces the message with a fixed heading about the TISS standard followed by one line per
 * schema error. The message passed to the constructor is not used in the result.
 */
package com.melratro.foundationws.tissws.exception;

import com.melratro.foundationws.tissws.messages.TISSSchemaError;

import java.util.ArrayList;

public class TissParseException extends TissException {

	private static final long serialVersionUID = 1L;

	private ArrayList<TISSSchemaError> errors;

	public TissParseException(String message, ArrayList<TISSSchemaError> errors) {
		super(message);
		this.errors = errors;
	}
	
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer("O arquivo enviado não obedece ao padrão definido pela TISS.\n");
		// A null errors list makes this loop throw NullPointerException.
		for (TISSSchemaError error : errors) {
			sb.append(error.toString() + "\n");
		}
		return sb.toString();
	}
	
}
