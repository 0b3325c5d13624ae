/*
 * Base class shared by the 3.03.02 endpoints.
 */
package com.melratro.foundationws.tissws.implementation.v30302;

public class TISSStandardV_3_03_02WS extends TISSVersionGenericWS {

    public TISSStandardV_3_03_02WS() {
        super();
    }

    /**
     * Returning false tells the inherited processing that these endpoints need no security.
     */
    @Override
    protected boolean requiresSecurity() {
        return false;
    }

}
