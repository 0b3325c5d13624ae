/*
 * Base for 2.02.01 endpoints; reports that they require no security.
 */
package com.melratro.foundationws.tissws.implementation.v20201;

public class TISSStandardV2_02_01WS extends TISSGenericV2_02_01WS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}
}
