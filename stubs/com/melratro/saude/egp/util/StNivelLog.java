package com.melratro.saude.egp.util;

/**
 * Stand-in for the UNICOO library's event log level.
 */
public enum StNivelLog {
	STGERAL, STERRO
}
