/*
 * Stand-in for the licence-server client (outside code, not in the repo). There is no licence
 * server here: every request to it fails with "server not responding" (error -1), so no licence
 * is ever granted and the licence check falls back to the start and emergency keys.
 */
package com.welmeren.license;

import com.melratro.foundationws.licenseserver.InfoProvider;
import com.welmeren.license.exception.LicenseServerException;
import com.welmeren.license.util.LogResolver;

public class StatelessClient {

	private LogResolver log;

	private InfoProvider infoProvider;

	private byte[] credencial;

	public void setLog(LogResolver log) {
		this.log = log;
	}

	public void setInfoProvider(InfoProvider infoProvider) {
		this.infoProvider = infoProvider;
	}

	public void setCredencial(byte[] credencial) {
		this.credencial = credencial;
	}

	public byte[] getCredencial() {
		return credencial;
	}

	public int getLicense(int moduleCode, String federationId) throws LicenseServerException {
		throw notResponding("getLicense");
	}

	public int getTotal(int moduleCode) throws LicenseServerException {
		throw notResponding("getTotal");
	}

	public int getAvailable(int moduleCode) throws LicenseServerException {
		throw notResponding("getAvailable");
	}

	public int releaseLicense(int moduleCode) throws LicenseServerException {
		throw notResponding("releaseLicense");
	}

	public int pulse(int moduleCode) throws LicenseServerException {
		throw notResponding("pulse");
	}

	public int getCodeUsed() throws LicenseServerException {
		throw notResponding("getCodeUsed");
	}

	public int getId() throws LicenseServerException {
		throw notResponding("getId");
	}

	public int setUser() throws LicenseServerException {
		throw notResponding("setUser");
	}

	public int getSegmento() throws LicenseServerException {
		throw notResponding("getSegmento");
	}

	public String getStatus() throws LicenseServerException {
		throw notResponding("getStatus");
	}

	private LicenseServerException notResponding(String request) {
		String server = (null == infoProvider) ? "" : " (" + infoProvider.getServerHost() + ":" + infoProvider.getServerPort() + ")";
		LicenseServerException e = new LicenseServerException("Servidor de Licenças não está respondendo" + server + ".");
		if (null != log) {
			log.error(request + ": " + e.getMessage());
		}
		return e;
	}
}
