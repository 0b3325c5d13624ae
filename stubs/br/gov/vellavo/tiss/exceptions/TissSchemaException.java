/* Stand-in for the exception of the same name in the ANS TISS helper library (not available). */
package br.gov.vellavo.tiss.exceptions;

public class TissSchemaException extends Exception {

	private static final long serialVersionUID = 1L;

	public TissSchemaException(String message, Throwable cause) {
		super(message, cause);
	}
}
