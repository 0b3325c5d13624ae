/*
 * Makes requiresSecurity return false for every 3.03.00 endpoint extending it.
 */
package com.melratro.foundationws.tissws.implementation.v30300;

public class TISSStandardV_3_03_00WS extends TISSVersionGenericWS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}
	
}
