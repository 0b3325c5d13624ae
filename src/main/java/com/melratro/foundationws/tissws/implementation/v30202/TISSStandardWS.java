/*
 * Base for the 3.02.02 endpoints that makes requiresSecurity return false.
 */
package com.melratro.foundationws.tissws.implementation.v30202;

public class TISSStandardWS extends TISSVersionGenericWS {

	@Override
    protected boolean requiresSecurity() {
        return false;
    } 
}
