/*
 * Base class for the 3.02.01 endpoints; requiresSecurity returns false, so they declare no
 * security need.
 */
package com.melratro.foundationws.tissws.implementation.v30201;

/**
 * Serviço TISS versão 3.02.01
 */
public class TISSStandardV3_02_01WS extends TISSGenericV3_02_01WS {

	@Override
	protected boolean requiresSecurity() {
		return false;
	}
};
