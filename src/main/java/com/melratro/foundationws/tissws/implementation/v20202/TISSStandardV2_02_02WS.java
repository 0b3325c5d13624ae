/*
 * Base for the 2.02.02 endpoints that reports no security requirement.
 */
package com.melratro.foundationws.tissws.implementation.v20202;

public class TISSStandardV2_02_02WS extends TISSGenericV2_02_02WS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}
}
