/*
 * Keeps an in-memory table of license sessions keyed by session id, each an EnumMap of attributes
 * taken from the license client delegate, and keeps each one current with a periodic pulse.
 * addSession fetches a license and, when its code is zero or more, schedules an LsRunner at a
 * fixed rate. Each run calls pulse, overwrites the Pulse entries and cancels its own schedule once
 * the pulse code goes negative. isSessionValid, getSessionCode and getSessionMessage read the
 * latest PulseCode, falling back to -999 when the session or its code is absent. removeSession
 * drops the entry, releases the license and cancels the schedule, while the key methods check
 * start and emergency keys.
 */
package com.melratro.foundationws.licenseserver;

import com.welmeren.license.exception.LicenseServerException;
import com.welmeren.license.util.KeyValidation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Gerencia as sessões de licença obtidas através do LicenseClientDelegate,
 * mantendo o pulse periódico de cada sessão.
 */
public final class LsSessionManager {

	/**
	 * Classe de LICENSE LOG.
	 */
	private static Logger log = Logger.getLogger(LsSessionManager.class);

	/**
	 * Objeto de acesso ao servidor de licenças.
	 */
	private static LicenseClientDelegate lsDelegate = new LicenseClientDelegate(
			null);

	/**
	 * Keys of each session's attribute map; License entries keep the values from getLicense at
	 * creation, while Pulse entries start as copies of them and are replaced on each pulse.
	 */
	private enum LsAttribute {
		SessionId, UserName, License, LicenseCredential, LicenseCode, LicenseDescription, LicenseModule, LicenseModuleCode, Pulse, PulseCredential, PulseCode, PulseDescription, PulseModule, PulseModuleCode, Task, FutureTask
	}

	/**
	 * Mapa que guarda todas as informações necessárias ligadas a licença. As
	 * chaves do mapa serão o SessionID.
	 */
	private static HashMap<String, EnumMap<LsAttribute, Object>> lsMap = new HashMap<String, EnumMap<LsAttribute, Object>>();

	/**
	 * Shared pool of 50 threads that runs the pulse task of every session; it is created once in
	 * the static block.
	 */
	private static ScheduledThreadPoolExecutor executor = null;

	/**
	 * Intervalor de pulse do servidor de licenças.
	 */
	private static int PulseInterval = 0;

	static {
		// A failure here or while reading pulse.interval is rethrown as RuntimeException, so the
		// class fails to initialize and none of its methods can be used.
		try {
			executor = new ScheduledThreadPoolExecutor(50);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		try {
			// Read once, in seconds; a non-numeric value aborts class loading, and a value of zero
			// or less makes scheduleAtFixedRate throw IllegalArgumentException when a session is
			// scheduled.
			String pulseInterval = LsProperties.get("pulse.interval");
			PulseInterval = Integer.parseInt(pulseInterval);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the exact string "true" counts as active; a null value or "TRUE" gives false.
	 */
	public static boolean isActive() throws LicenseServerException {
		return "true".equals(LsProperties.get("active"));
	}

	/**
	 * Does nothing when the id is already present, so a repeated call neither fetches another
	 * license nor starts a second pulse.
	 */
	public static void addSession(String sessionId, String userName)
			throws LicenseServerException {
		EnumMap<LsAttribute, Object> sessionMap = lsMap.get(sessionId);

		if (null == sessionMap) {
			sessionMap = new EnumMap<LsAttribute, Object>(LsAttribute.class);
			sessionMap.put(LsAttribute.UserName, userName);
			sessionMap.put(LsAttribute.SessionId, sessionId);

			/*
			 * Adicionando a lista de atributos a sessão.
			 */
			List<Object> license = lsDelegate.getLicense(null, userName);
			// The same list is stored as License and as the first Pulse, so readers see the
			// license result until the first pulse replaces it.
			sessionMap.put(LsAttribute.License, license);
			sessionMap.put(LsAttribute.Pulse, license);

			/* Adicionando informações da licença. - Begin */
			Object licenseCredential = license.get(0);
			// The list must hold at least five entries, in the order credential, code,
			// description, module, module code; a shorter list throws IndexOutOfBoundsException
			// before the session is stored.
			sessionMap.put(LsAttribute.LicenseCredential, licenseCredential);
			sessionMap.put(LsAttribute.PulseCredential, licenseCredential);

			Object licenseCode = license.get(1);
			sessionMap.put(LsAttribute.LicenseCode, licenseCode);
			sessionMap.put(LsAttribute.PulseCode, licenseCode);

			Object licenseDescription = license.get(2);
			sessionMap.put(LsAttribute.LicenseDescription, licenseDescription);
			sessionMap.put(LsAttribute.PulseDescription, licenseDescription);

			Object licenseModule = license.get(3);
			sessionMap.put(LsAttribute.LicenseModule, licenseModule);
			sessionMap.put(LsAttribute.PulseModule, licenseModule);

			Object licenseModuleCode = license.get(4);
			sessionMap.put(LsAttribute.LicenseModuleCode, licenseModuleCode);
			sessionMap.put(LsAttribute.PulseModuleCode, licenseModuleCode);
			/* Adicionando informações da licença. - End */

			int code = Integer.parseInt(String.valueOf(licenseCode));
			// Only a code of zero or more schedules pulses. For example, code -1 stores the
			// session with no Task or FutureTask, so isSessionValid returns false. A code that is
			// not an integer throws NumberFormatException before the put.
			if (code >= 0) {
				LsRunner task = scheduleTask(sessionId, sessionMap);
				sessionMap.put(LsAttribute.Task, task);
			}
			// The first pulse runs only after a full interval, which gives this put time to store
			// the entry that the runner looks up.
			lsMap.put(sessionId, sessionMap);
			System.out.println("license[ " + sessionId + " ].");
		}
	}

	/**
	 * The ScheduledFuture is stored under FutureTask so that both the runner and removeSession can
	 * cancel the schedule.
	 */
	private static LsRunner scheduleTask(String sessionId,
			EnumMap<LsAttribute, Object> sessionMap) {
		LsRunner task = new LsRunner(sessionId);

		// schedule the task to run every PulseInterval seconds, starting after one interval
		ScheduledFuture<?> futureSchedule = executor.scheduleAtFixedRate(task,
				PulseInterval, PulseInterval, TimeUnit.SECONDS);

		sessionMap.put(LsAttribute.FutureTask, futureSchedule);

		return task;
	}

	/**
	 * Looks the session up by id on every run, so it always works on the current map entry.
	 */
	public static class LsRunner implements Runnable {
		private String sessionId = null;

		public LsRunner(String sessionId) {
			this.sessionId = sessionId;
		}

		@Override
		public synchronized void run() {
			EnumMap<LsAttribute, Object> sessionMap = lsMap.get(sessionId);

			// Each pulse sends the credential from the original license, not the latest
			// PulseCredential.
			Object credential = sessionMap
					.get(LsAttribute.LicenseCredential);
			Object userName = sessionMap.get(LsAttribute.UserName);

			List<Object> pulseResult = lsDelegate.pulse(
					String.valueOf(credential), String.valueOf(userName));

			// Only Pulse entries are overwritten; License entries keep the values from session
			// creation.
			sessionMap.put(LsAttribute.Pulse, pulseResult);
			Object pulseCredential = pulseResult.get(0);
			sessionMap.put(LsAttribute.PulseCredential, pulseCredential);
			Object pulseCode = pulseResult.get(1);
			sessionMap.put(LsAttribute.PulseCode, pulseCode);
			Object pulseDescription = pulseResult.get(2);
			sessionMap.put(LsAttribute.PulseDescription, pulseDescription);
			Object pulseModule = pulseResult.get(3);
			sessionMap.put(LsAttribute.PulseModule, pulseModule);
			Object pulseModuleCode = pulseResult.get(4);
			sessionMap.put(LsAttribute.PulseModuleCode, pulseModuleCode);

			// A negative code such as -1 stops later runs without interrupting this one; the code
			// stays in PulseCode, so isSessionValid reports false until the session is removed.
			if (Integer.valueOf(String.valueOf(pulseCode)) < 0) {
				FutureTask<?> futureTask = (FutureTask<?>) sessionMap
						.get(LsAttribute.FutureTask);
				futureTask.cancel(false);
			}

			System.out.println("pulse[ " + sessionId + " ].");
		}
	}

	/**
	 * The entry is removed first, so a second call with the same id returns early and releases
	 * nothing twice.
	 */
	public static void removeSession(String sessionId) {
		EnumMap<LsAttribute, Object> sessionMap = lsMap.remove(sessionId);

		if (null == sessionMap) {
			return;
		}

		String userName = (String) sessionMap.get(LsAttribute.UserName);
		String credential = (String) sessionMap
				.get(LsAttribute.LicenseCredential);
		// The license is released only when a credential was stored.
		if (null != credential) {
			lsDelegate.releaseLicense(credential, userName);
		}

		FutureTask<?> futureTask = (FutureTask<?>) sessionMap
				.get(LsAttribute.FutureTask);
		if (null != futureTask) {
			// Passing false lets a pulse that is already running finish.
			futureTask.cancel(false);
		}
	}

	/**
	 * A session is valid when it exists and its latest PulseCode parses to zero or more; code 0
	 * gives true and -1 gives false.
	 */
	public static boolean isSessionValid(String sessionId) {
		boolean result = false;
		EnumMap<LsAttribute, Object> sessionMap = lsMap.get(sessionId);

		if (null == sessionMap) {
			result = false;
		} else {
			Object pulseCode = sessionMap.get(LsAttribute.PulseCode);
			if (null == pulseCode) {
				result = false;
			} else {
				result = (Integer.valueOf(String.valueOf(pulseCode)) >= 0);
			}
		}

		return result;
	}

	/**
	 * Returns the latest pulse code as an int, or -999 when the session or its code is missing.
	 */
	public static int getSessionCode(String sessionId) {
		EnumMap<LsAttribute, Object> sessionMap = lsMap.get(sessionId);

		int result = -999;

		if (null != sessionMap) {
			Object pulseCode = sessionMap.get(LsAttribute.PulseCode);
			if (null != pulseCode) {
				result = Integer.parseInt(String.valueOf(pulseCode));
			}
		}

		return result;
	}

	/**
	 * Uses the same lookup as getSessionCode, then maps the code, or -999, to a message through
	 * LsProperties.getError.
	 */
	public static String getSessionMessage(String sessionId) {
		EnumMap<LsAttribute, Object> sessionMap = lsMap.get(sessionId);

		int code = -999;

		if (null != sessionMap) {
			Object pulseCode = sessionMap.get(LsAttribute.PulseCode);
			if (null != pulseCode) {
				code = Integer.parseInt(String.valueOf(pulseCode));
			}
		}

		return LsProperties.getError(code);
	}

	/**
	 * Any KeyType other than StartKey or EmergencialKey throws LicenseServerException.
	 */
	public static boolean validateKey(String key, KeyType keyType)
			throws LicenseServerException {
		boolean result = false;
		switch (keyType) {
		case StartKey:
			result = validateStartKey(key);
			break;
		case EmergencialKey:
			result = validateEmergencialKey(key);
			break;
		default:
			throw new LicenseServerException("KeyType '" + keyType
					+ "' não implementado.");
		}
		return result;
	}

	public static boolean validateStartKey(String key)
			throws LicenseServerException {
		// The key is checked against the configured federation.id; VldStartPsw returns a day
		// count, and only a count above zero is valid, so 0 gives false.
		String cnpj = LsProperties.get("federation.id");
		long nrDias = KeyValidation.VldStartPsw(key, cnpj, "");
		boolean result = nrDias > 0 ? true : false;
		return result;
	}

	public static boolean validateEmergencialKey(String key) {
		// The key is checked against the current day, formatted dd/MM/yy in the default time zone.
		String today = new SimpleDateFormat("dd/MM/yy").format(Calendar
				.getInstance().getTime());
		boolean result = KeyValidation.VldEmergencialPsw(key, today);
		return result;
	}

	/**
	 * Static synchronized, so concurrent calls serialize on the class monitor.
	 */
	public static synchronized boolean validateImplantationKey(
			String implantationKey, String federationId) {
		return LsProperties.validateImplantationKey(implantationKey,
				federationId);
	}

}
