/*
 * Stand-in for the licence-server client library's module catalogue (outside code, not in the
 * repo). The catalogue is not available here: a module is known by its number only.
 */
package com.welmeren.license.client.flex;

import com.welmeren.license.exception.LicenseServerException;

public class LicenseWrapper {

	public int getModuleCode(String module) throws LicenseServerException {
		try {
			return Integer.parseInt(module);
		} catch (NumberFormatException e) {
			throw new LicenseServerException("Módulo de licença desconhecido: " + module);
		}
	}
}
