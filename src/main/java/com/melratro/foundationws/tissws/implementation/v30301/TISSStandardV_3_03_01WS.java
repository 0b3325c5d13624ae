/*
 * Common base for the 3.03.01 endpoints, whose requiresSecurity() returns false.
 */
package com.melratro.foundationws.tissws.implementation.v30301;

public class TISSStandardV_3_03_01WS extends TISSVersionGenericWS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}

}
