/*
 * Runs inside the deployed program and reaches the beans through injection. The settings and key
 * managers are checked directly, while the static LsProperties calls and isLSConfigured show how
 * stored rows become readable settings. Every test depends on noSettingsNorKeys emptying both
 * tables by plain SQL, because the managers keep one row per name or key type and would otherwise
 * carry values from one test into the next. The licence check is reached through
 * TISSCommunication.processMessage, and its refusal is read from the wrapping TissException and
 * its cause.
 */
package com.melratro.foundationws.licenseserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJB;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.licenseserver.entity.LicenseServerProperty;
import com.melratro.foundationws.licenseserver.service.LicenseServerKeyManager;
import com.melratro.foundationws.licenseserver.service.LicenseServerPropertyManager;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.melratro.foundationws.tissws.exception.TissException;
import com.melratro.test.Deployments;
import com.welmeren.license.exception.LicenseServerException;

/**
 * Licence administration (settings and keys) and the licence check. The settings and keys are
 * single rows for the whole program, so each test starts and ends with none.
 */
@RunWith(Arquillian.class)
public class LicenseServerIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(LicenseServerIT.class);
	}

	@EJB
	private LicenseServerPropertyManager propertyManager;

	@EJB
	private LicenseServerKeyManager keyManager;

	@EJB
	private LsPropertiesLocal lsProperties;

	@EJB
	private TISSCommunication tissCommunication;

	/**
	 * Bound both before and after each test, so a test begins empty even if an earlier one stopped
	 * halfway, and it leaves nothing behind.
	 */
	@Before
	@After
	public void noSettingsNorKeys() throws Exception {
		DataSource ds = (DataSource) new InitialContext().lookup("java:/DSFoundationAutorizador");
		try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
			// Neither delete has a where clause, so every setting and every key goes, not only
			// those the tests wrote.
			s.executeUpdate("delete from WS_LICENSESERVERPROPERTY");
			s.executeUpdate("delete from WS_LICENSESERVERKEY");
		}
		// The result is dropped. The call follows the deletes so that the static LsProperties
		// matches the empty tables, which the assertions after the direct call in
		// persistedSettingsAreStoredCipheredAndLoadedBack rely on.
		lsProperties.isLSConfigured();
	}

	/**
	 * Five settings, then one persist that writes them all; the test below counts exactly five
	 * stored rows from this.
	 */
	private static void configure(String implantationKey) throws LicenseServerException {
		LsProperties.set("federation.id", "11222333000181");
		LsProperties.set("license.module", "7");
		LsProperties.set("license.server.host", "localhost");
		LsProperties.set("license.server.port", "5555");
		LsProperties.set("implantation.key", implantationKey);
		LsProperties.persist();
	}

	@Test
	public void aSettingIsStoredOnceAndUpdatedByName() {
		propertyManager.createLicenseServerProperty("license.server.host", "ls-a");
		// Same name a second time: the stored row is overwritten, so one row remains, holding
		// "ls-b".
		propertyManager.createLicenseServerProperty("license.server.host", "ls-b");

		assertEquals("ls-b", propertyManager.findLicenseServerPropertyByName("license.server.host").getValue());
		assertEquals(1, propertyManager.findAllLicenseServerProperty().size());
		assertNull(propertyManager.findLicenseServerPropertyByName("license.server.port"));
	}

	@Test
	public void persistedSettingsAreStoredCipheredAndLoadedBack() throws Exception {
		configure("0A1B2C3D4E5F");
		Map<String, String> stored = new HashMap<String, String>();
		// Maps each name to its value as the table holds it, not as LsProperties returns it.
		for (LicenseServerProperty p : propertyManager.findAllLicenseServerProperty()) {
			stored.put(p.getName(), p.getValue());
		}
		assertEquals(5, stored.size());
		// A stored value that differs from the plain text shows it was written ciphered.
		assertNotEquals("11222333000181", stored.get("federation.id"));
		assertNotEquals("0A1B2C3D4E5F", stored.get("implantation.key"));

		// without rows the settings are gone; the same rows stored again are read and deciphered
		noSettingsNorKeys();
		assertFalse(lsProperties.isLSConfigured());
		assertNull(LsProperties.get("federation.id"));
		for (Map.Entry<String, String> e : stored.entrySet()) {
			// The ciphered values go back through the manager, bypassing LsProperties, so the
			// assertions below show that reading them deciphers them.
			propertyManager.createLicenseServerProperty(e.getKey(), e.getValue());
		}
		assertTrue(lsProperties.isLSConfigured());
		assertEquals("11222333000181", LsProperties.get("federation.id"));
		assertEquals("5555", LsProperties.get("license.server.port"));
		assertEquals("0A1B2C3D4E5F", LsProperties.get("implantation.key"));
	}

	@Test
	public void aKeyIsStoredOncePerTypeAndFoundByType() {
		assertNull(keyManager.findLicenseServerKey(KeyType.StartKey.name()));
		keyManager.createLicenseServerKey(KeyType.StartKey.name(), "start-1");
		keyManager.createLicenseServerKey(KeyType.EmergencialKey.name(), "emergency-1");
		// A second StartKey replaces the first rather than adding a row; the EmergencialKey is
		// left untouched.
		keyManager.createLicenseServerKey(KeyType.StartKey.name(), "start-2");

		assertEquals("start-2", keyManager.findLicenseServerKey(KeyType.StartKey.name()).getKeyValue());
		assertEquals("emergency-1", keyManager.findLicenseServerKey(KeyType.EmergencialKey.name()).getKeyValue());
	}

	@Test
	public void aTransactionIsRefusedWhenTheLicenseServerIsNotConfigured() {
		assertRefused("O LicenseServer não foi configurado");
	}

	@Test
	public void aTransactionIsRefusedWhenTheImplantationKeyDoesNotDecode() throws Exception {
		// The settings are complete, yet the test expects this implantation key to fail decoding
		// and the check to report a configuration error.
		configure("0A1B2C3D4E5F");
		assertRefused("Ocorreu um erro de configuração do LicenseServer");
	}

	/** As the typed services hand a message on: the check comes before the message is read. */
	private void assertRefused(String message) {
		try {
			// A bare Object and a null are passed, so the check is expected to refuse before the
			// message itself is reached.
			tissCommunication.processMessage(new Object(), new LogContext(null, LogContext.LogSource.WEB_SERVICE, false, false), null);
			fail("licença concedida");
		} catch (TissException e) {
			// The outer message is a fixed prefix; the specific reason is in the cause.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Erro na validação do usuário logado."));
			assertEquals(message, e.getCause().getMessage());
		}
	}
}
