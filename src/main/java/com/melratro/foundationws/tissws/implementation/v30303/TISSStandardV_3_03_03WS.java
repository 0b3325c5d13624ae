package com.melratro.foundationws.tissws.implementation.v30303;

public class TISSStandardV_3_03_03WS extends TISSVersionGenericWS {

	@Override
	protected boolean requiresSecurity() {
		// nesta versão não é necessária a autenticação por login.
		return false;
	}

}
