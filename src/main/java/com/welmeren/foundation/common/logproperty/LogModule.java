/*
 * Lists the log modules and maps an ordinal back to its constant by a linear scan; getLogModule(1)
 * yields TISS, and any ordinal outside 0 to 4 yields null.
 */
package com.welmeren.foundation.common.logproperty;

public enum LogModule {
	PTU, TISS, TISS_RULES, TISS_RULES_ATT_TYPE, TISS_RULES_DIGITS_CONF;

	public static LogModule getLogModule(int ordinal) {
		for (LogModule log : LogModule.values()) {
			if (ordinal == log.ordinal()) {
				return log;
			}
		}
		return null;
	}

	public static void main(String[] args) {
		LogModule referenceEntity = getLogModule(1);
		System.out.println(referenceEntity);
	}
}
