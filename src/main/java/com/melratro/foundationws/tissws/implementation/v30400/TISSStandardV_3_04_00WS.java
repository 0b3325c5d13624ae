/*
 * Base class for the v3.04.00 endpoints, answering false to the inherited requiresSecurity.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

public class TISSStandardV_3_04_00WS extends TISSVersionGenericWS {
	@Override
	protected boolean requiresSecurity() {
		return false;
	}
}
