/*
 * Checked exception carrying a message and the cause of a failed hash calculation.
 */
package com.melratro.foundationws.tissws.algorithm;

public class HashException extends Exception {

	private static final long serialVersionUID = 1L;

	public HashException(String message, Throwable cause) {
		super(message, cause);
	}
}
