/*
 * Checked exception that only wraps a cause; its message is the cause's toString.
 */
package com.melratro.common.util;

public class UtilityException extends Exception {

	private static final long serialVersionUID = 1L;

	public UtilityException(Throwable cause) {
		super(cause);
	}
}
