/*
 * Stand-in for the licence-server client library's key validation (outside code, not in the repo).
 * The key algorithm is not available here, so no key is valid: a start key has no day left and an
 * emergency key is never accepted.
 */
package com.welmeren.license.util;

public final class KeyValidation {

	private KeyValidation() {
	}

	/** Days left of a start key for the given CNPJ; 0 = not valid. */
	public static long VldStartPsw(String key, String cnpj, String extra) {
		return 0;
	}

	/** Whether an emergency key is valid on the given day (dd/MM/yy). */
	public static boolean VldEmergencialPsw(String key, String today) {
		return false;
	}
}
