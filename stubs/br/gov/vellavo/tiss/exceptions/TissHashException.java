/* Stand-in for the exception of the same name in the ANS TISS helper library (not available). */
package br.gov.vellavo.tiss.exceptions;

public class TissHashException extends Exception {

	private static final long serialVersionUID = 1L;

	public TissHashException(String message, Throwable cause) {
		super(message, cause);
	}
}
