package com.melratro.common.util.jndi;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Helper class to lookup for services in the JNDI context.
 *
 */
public class JndiUtil {

	private JndiUtil() {
		throw new RuntimeException("Utility class, not to instantiate.");
	}

	private static Context initial = null;

	/**
	 * Return a singleton InitialContext instance.
	 *
	 * @return InitialContext instance
	 * @throws NamingException
	 */
	private static synchronized Context getContext() throws NamingException {
		// Created lazily once and shared by every lookup; the lock keeps concurrent first calls
		// from creating two contexts.
		if (null == initial) {
			initial = new InitialContext();
		}
		return initial;
	}

	/**
	 * Look for a service in the JNDI context.
	 * @param jndiName
	 * @return
	 * @throws NamingException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getService(String jndiName) throws NamingException {
		// The cast is unchecked; a mismatched T fails with ClassCastException where the caller
		// assigns the result.
		return (T) getContext().lookup(jndiName);
	}

}
