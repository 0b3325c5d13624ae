/*
 * Wraps a StatelessClient license client so that each public operation prepares the client with a
 * credential, a module code and an info provider, calls one client operation and returns the
 * outcome as a positional list. A success list holds the credential read back from the client, the
 * result, an empty description, the module name and the module code. A failure list holds the
 * credential, the error code, the message, the module name and the module code. prepare stores the
 * module and code in instance fields, so calls on one instance are not independent: getTotal
 * reuses the module left by the previous call.
 */
package com.melratro.foundationws.licenseserver;

import com.melratro.framework.config.loader.exception.ConfigLoaderException;
import com.welmeren.license.StatelessClient;
import com.welmeren.license.client.flex.LicenseWrapper;
import com.welmeren.license.exception.LicenseServerException;
import com.welmeren.license.util.LogResolver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LicenseClientDelegate {

	private StatelessClient client = null;
	private LicenseWrapper licenseWrapper = null;
	/**
	 * Module code looked up in prepare and passed to most client calls; every response except
	 * getStatus's ends with it.
	 */
	private int code = 0;
	/**
	 * Uppercased module name from the last prepare, or null if that call got null.
	 */
	private String module = null;

	public LicenseClientDelegate() {
		client = new StatelessClient();
		licenseWrapper = new LicenseWrapper();
		// The no-argument constructor logs through DefaultLogResolver, which writes to standard
		// output.
		client.setLog(new DefaultLogResolver());
	}

	public LicenseClientDelegate(LogResolver logResolver) {
		client = new StatelessClient();
		licenseWrapper = new LicenseWrapper();
		client.setLog(logResolver);
	}

	/**
	 * The code lookup uses the module argument as passed, while the field keeps the uppercased
	 * copy. A ConfigLoaderException from InfoProvider is rethrown as LicenseServerException so
	 * that callers only need to catch that one type. The credential is set last. If an earlier
	 * step throws, the client keeps the previous credential, and exceptionToList reads that one
	 * back. An entry that is not a byte value throws NumberFormatException, which no public method
	 * catches.
	 */
	private void prepare(String credential, String module, String clientIp, String userName)
		throws LicenseServerException {
		this.module = (null != module ? module.toUpperCase() : null);
		code = this.licenseWrapper.getModuleCode(module);
		try {
			InfoProvider infoProvider = new InfoProvider(clientIp, userName, this.code);
			client.setInfoProvider(infoProvider);
		} catch (ConfigLoaderException e) {
			throw new LicenseServerException(e);
		}
		client.setCredencial(this.stringToArray(credential));
	}

	/**
	 * This is the only operation that also reads the federation id from LsProperties and passes it
	 * to the client.
	 */
	public List<Object> getLicense(String credential, String userName) {
		try {
			String ip = LsProperties.get("localhost.ip");
			String module = LsProperties.get("license.module");
			String federationId = LsProperties.get("federation.id");

			this.prepare(credential, module, ip, userName);
			return this.normalResponse(this.client.getLicense(this.code,federationId));
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	/**
	 * Unlike the others, this takes the IP from the caller and reuses the module stored by the
	 * previous prepare. On a fresh instance that module is null.
	 */
	public List<Object> getTotal(String credential, String ip, String userName) {
		try {
			this.prepare(credential, this.module, ip, userName);
			return this.normalResponse(this.client.getTotal(this.code));
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> releaseLicense(String credential, String userName) {
		try {
			String ip = LsProperties.get("localhost.ip");
			String module = LsProperties.get("license.module");

			this.prepare(credential, module, ip, userName);
			return this.normalResponse(this.client.releaseLicense(this.code));
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> pulse(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.pulse(this.code));
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> getCodeUsed(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.getCodeUsed());
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> getAvailable(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.getAvailable(this.code));
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> getId(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.getId());
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> setUser(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.setUser());
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	public List<Object> getSegmento(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.normalResponse(this.client.getSegmento());
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}	

	public List<Object> getStatus(String credential, String userName) {
		try {
			String module = LsProperties.get("license.module");
			String ip = LsProperties.get("localhost.ip");
			this.prepare(credential, module, ip, userName);

			return this.getStatusResponse(this.client.getStatus());
		} catch (LicenseServerException e) {
			return this.exceptionToList(e);
		}
	}

	/**
	 * If reading or converting the client's credential throws, for example when none has been set
	 * yet, an empty string fills the first slot, so the list always has five elements.
	 */
	private List<Object> exceptionToList(LicenseServerException e) {
		Integer error = new Integer(e.getError());
		String description = e.getMessage();

		ArrayList<Object> list = new ArrayList<Object>();
		try {
			list.add(this.arrayToString(this.client.getCredencial()));
		} catch (Exception eg) {
			list.add("");
		}
		list.add(error);
		list.add(description);
		list.add(this.module);
		list.add(this.code);

		return list;
	}

	/**
	 * The int result is boxed into the second slot. The empty string marks the absence of an error
	 * description.
	 */
	private List<Object> normalResponse(int response) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(arrayToString(this.client.getCredencial()));
		list.add(new Integer(response));
		list.add("");
		list.add(this.module);
		list.add(this.code);
		return list;
	}

	private List<Object> normalResponse(String response) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(arrayToString(this.client.getCredencial()));
		list.add(response);
		list.add("");
		list.add(this.module);
		list.add(this.code);
		return list;
	}

	// Splits a '#'-separated status string into its non-blank entries.
	private List<Object> getStatusResponse(String response) {
		ArrayList<String> statusList = new ArrayList<String>();

		if ((null != response) && (response.contains("#"))) {
			String[] itens = response.split("#");
			for (int i = 0; i < itens.length; i++) {
				String item = itens[i];
				if ((item != null) && (item.trim().length() > 0)) {
					statusList.add(itens[i]);
				}
			}
		}

		ArrayList<Object> list = new ArrayList<Object>();
		list.add(arrayToString(this.client.getCredencial()));
		list.add(statusList);
		list.add("");
		list.add(this.module);

		return list;
	}

	// Parses a comma-separated list of byte values; null or empty input yields null.
	private byte[] stringToArray(String credential) {
		if ((null != credential) && (credential.length() != 0)) {
			String[] s = credential.split(",");
			ByteBuffer b = ByteBuffer.allocate(s.length);
			for (String s1 : s) {
				b.put(Byte.parseByte(s1.trim()));
			}
			return b.array();
		}
		return null;
	}

	/**
	 * This is the inverse of stringToArray: {1, -2, 3} becomes "1,-2,3", and an empty array
	 * becomes "". A null array throws NullPointerException, which only exceptionToList catches.
	 */
	private String arrayToString(byte[] credential) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < credential.length; i++) {
			sb.append(credential[i]);
			if (i < credential.length - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Prefixes each message with its level and prints it to standard output. error(Exception) also
	 * prints the stack trace to standard error.
	 */
	private static class DefaultLogResolver implements LogResolver {

		public void debug(String message) {
			System.out.println("DefaultLogResolver.DEBUG.string: " + message);
		}

		public void error(String message) {
			System.out.println("DefaultLogResolver.ERROR.string: " + message);
		}

		public void error(Exception exception) {
			System.out.println("DefaultLogResolver.ERROR.exception: " + exception);
			exception.printStackTrace();
		}

		public void info(String message) {
			System.out.println("DefaultLogResolver.INFO.string: " + message);
		}
	}
}
