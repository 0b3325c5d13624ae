/*
 * Stand-in for the licence-server client library's exception (outside code, not in the repo).
 * An error raised without a server code counts as "server not responding" (-1, see
 * LsProperties.fillErrorTable), the code on which the licence check falls back to the start and
 * emergency keys.
 */
package com.welmeren.license.exception;

public class LicenseServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private int error = -1;

	public LicenseServerException(String message) {
		super(message);
	}

	public LicenseServerException(Throwable cause) {
		super(cause);
	}

	public int getError() {
		return error;
	}
}
