/* Stand-in for the exception of the same name in the ANS TISS helper library (not available). */
package br.gov.vellavo.tiss.exceptions;

public class TissNodoException extends Exception {

	private static final long serialVersionUID = 1L;

	public TissNodoException(String message, Throwable cause) {
		super(message, cause);
	}
}
