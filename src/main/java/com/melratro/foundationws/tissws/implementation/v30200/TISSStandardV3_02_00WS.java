/*
 * Shared base of the 3.02.00 endpoints that switches off the security requirement.
 */
package com.melratro.foundationws.tissws.implementation.v30200;

public class TISSStandardV3_02_00WS extends TISSGenericV3_02_00WS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}
}
