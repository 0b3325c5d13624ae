/*
 * Checked exception FoundationProperties.getProperty throws when reading the TISS settings file
 * fails.
 */
package com.melratro.properties;

public class FoundationPropertiesException extends Exception {

	private static final long serialVersionUID = 1L;

	public FoundationPropertiesException(String message, Throwable cause) {
		super(message, cause);
	}
}
