package com.melratro.foundationws.tissws.implementation.v20203;

/**
 * Classe base para os Web services sem requisitos de seguranca.
 */
public class TISSStandardV2_02_03WS extends TISSGenericV2_02_03WS {

	/**
	 * @see com.melratro.foundationws.tissws.implementation.v20203.TISSGenericV2_02_03WS#requiresSecurity()
	 */
	@Override
	protected boolean requiresSecurity() {
		// Every subclass reports no security requirement. The message sender passes this value
		// into its LogContext.
		return false;
	}

}
