/*
 * Stand-in for the licence-server client library's log callback (outside code, not in the repo).
 */
package com.welmeren.license.util;

public interface LogResolver {

	void debug(String message);

	void error(String message);

	void error(Exception exception);

	void info(String message);
}
