/*
 * Each test fills one facade with rows of its own and reads them back through the facade's
 * queries, with no cleanup, so it checks for its own codes and counts rather than whole tables.
 * Table types are filtered by version range when loaded. Attendance types are created per provider
 * and then brought in line with the AttendanceTypes catalogue by updateAttendanceType. Digit
 * limits are looked up by exact version.
 */
package com.melratro.foundationws.rules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.rules.entity.AttendanceType;
import com.melratro.foundationws.rules.entity.QuantityDigitsConfiguration;
import com.melratro.foundationws.rules.entity.TableConfiguration;
import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.service.ProviderManager;
import com.melratro.saude.tiss.TISSVersion;
import com.melratro.test.Deployments;

/**
 * Rule configuration: table types and attendance types kept for the current and previous TISS
 * versions of tiss.ini (3.04.00 and 3.03.03), attendance types per provider, digit limits per
 * version.
 */
@RunWith(Arquillian.class)
public class RuleConfigurationIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(RuleConfigurationIT.class);
	}

	@EJB
	private TableConfigurationFacade tables;

	@EJB
	private AttendanceTypeFacade attendanceTypes;

	@EJB
	private QuantityDigitsConfigurationFacade quantityDigits;

	@EJB
	private ProviderManager providers;

	/**
	 * Minimum and maximum bound the TISS versions in which the table applies; the description is
	 * derived from the code.
	 */
	private static TableConfiguration table(String ansCode, String minimum, String maximum) {
		TableConfiguration table = new TableConfiguration();
		table.setAnsCode(ansCode);
		table.setDescription("Tabela " + ansCode);
		table.setMinimunVersion(minimum);
		table.setMaximunVersion(maximum);
		return table;
	}

	private static QuantityDigitsConfiguration limit(String name, String version, int min, int max) {
		QuantityDigitsConfiguration limit = new QuantityDigitsConfiguration();
		limit.setName(name);
		limit.setTissVersion(version);
		limit.setMinimun(min);
		limit.setMaximun(max);
		return limit;
	}

	@Test
	public void tableTypesOfTheConfiguredVersionsAreLoaded() throws Exception {
		// IT91 spans 3.03.03 to 3.04.00 and so covers the configured versions; IT92 ends at
		// 2.02.03, below both.
		tables.updateAll(Arrays.asList(table("IT91", "3.03.03", "3.04.00"), table("IT92", "2.01.03", "2.02.03")));

		int kept = 0;
		for (TableConfiguration table : tables.loadAllTables()) {
			assertNotEquals("IT92", table.getAnsCode());
			// Counts IT91 rows, so a duplicate in the listing would fail the test too.
			kept += "IT91".equals(table.getAnsCode()) ? 1 : 0;
		}
		assertEquals(1, kept);
		assertEquals("IT91", tables.findByAnsCodeAndVersion("IT91", "3.04.00").getAnsCode());
		// 3.03.01 is below IT91's minimum of 3.03.03, so no row is returned.
		assertNull(tables.findByAnsCodeAndVersion("IT91", "3.03.01"));
	}

	@Test
	public void attendanceTypesArePerProviderAndSyncedWithTheCatalogue() throws Exception {
		// After the loop this holds the provider created last, "it-rules-01", which the assertions
		// below read.
		ProviderConfiguration provider = null;
		// Each of the two providers keeps its own row of the same type.
		for (String identity : new String[] { "it-rules-02", "it-rules-01" }) {
			provider = new ProviderConfiguration();
			provider.setName("IT Prestador Regras " + identity);
			provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
			provider.setIdentity(identity);
			provider = providers.createProviderConfiguration(provider);

			AttendanceType consulta = new AttendanceType();
			consulta.setAnsCode("04");
			consulta.setDescription("Consulta");
			consulta.setMinimunVersion("2.02.03");
			// A maximum of 3.02.00 is stored here; after the sync, the same row is expected to
			// reach the last TISS version.
			consulta.setMaximunVersion("3.02.00");
			consulta.setProviderConfigurationEntity(provider);
			attendanceTypes.createAttendanceType(Collections.singletonList(consulta), provider);
		}

		// The sync works on the stored rows: it raises the maximum version and adds the catalogue
		// types each provider lacks, as the next assertions expect.
		attendanceTypes.updateAttendanceType();
		assertEquals("04", attendanceTypes.findByAnsCodeAndVersion("04", "3.02.00").getAnsCode());

		assertEquals(TISSVersion.getLastVersion().toString(),
				attendanceTypes.findByAnsCodeAndProviderConfiguration("04", provider).getMaximunVersion());
		// One row per AttendanceTypes constant, so "21", never created here, must come from the
		// sync.
		assertEquals(AttendanceTypes.values().length, attendanceTypes.loadAllAttendanceType(provider).size());
		assertNotNull(attendanceTypes.findByAnsCodeAndProviderConfiguration("21", provider));
	}

	@Test
	public void digitLimitsAreReadBackPerVersion() {
		quantityDigits.updateAll(Arrays.asList(limit("Carteira do Beneficiário", "9.09.01", 10, 20),
				limit("Carteira do Beneficiário", "9.09.02", 12, 17)));

		// Lookup by exact version: the 9.09.01 row with the same name is left out.
		List<QuantityDigitsConfiguration> limits = quantityDigits.findByTissVersion("9.09.02");
		assertEquals(1, limits.size());
		assertEquals(Integer.valueOf(12), limits.get(0).getMinimun());
		assertEquals(Integer.valueOf(17), limits.get(0).getMaximun());
	}
}
