/*
 * Checks the ERP provider search by name and by code, then the bulk import. One ERP provider is
 * imported directly before importAllProviderJMS queues all the others; the test then waits until
 * every ERP identity exists in the program, and requires each identity to be found exactly once,
 * which shows the queued import did not duplicate the provider imported earlier.
 */
package com.melratro.foundationws.usermanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.test.Deployments;

/**
 * ERP provider search and the bulk import through queue/ProviderQueue, against the ERP stand-in
 * (system.erp=GPS).
 */
@RunWith(Arquillian.class)
public class ProviderImportIT {

	@Deployment
	public static WebArchive deployment() {
		return Deployments.program(ProviderImportIT.class);
	}

	@EJB
	private ProviderManager providers;

	@Test
	public void theErpIsSearchedByNameOrByCode() throws Exception {
		// The flag is false for a search by name; the search by code below passes true with an
		// empty name.
		List<ProviderConfiguration> byName = providers.searchProviderErp("clinica", "", false);
		assertEquals(1, byName.size());
		assertEquals("44555666000172", byName.get(0).getIdentity());
		assertEquals(ProviderCodeType.COMPANYFEDERALID, byName.get(0).getIdentityType());

		assertEquals(ProviderCodeType.PERSONFEDERALID, providers.searchProviderErp("ana maria", "", false).get(0).getIdentityType());

		ProviderConfiguration byCode = providers.searchProviderErp("", "00020001", true).get(0);
		assertEquals("Ana Maria Souza", byCode.getName());
		assertEquals(ProviderCodeType.INSURANCECOMPANY, byCode.getIdentityType());
	}

	@Test
	public void theImportAddsTheErpProvidersTheProgramLacksOnce() throws Exception {
		List<ProviderConfiguration> erp = providers.searchAllProviderErp(false);
		assertFalse(erp.isEmpty());
		ProviderConfiguration present = erp.get(0);
		providers.importProvider(present);

		providers.importAllProviderJMS(false);
		// One 30-second deadline is shared by all providers rather than one per provider; once it
		// passes, the assertions below report whatever is missing.
		long deadline = System.currentTimeMillis() + 30000;
		for (ProviderConfiguration provider : erp) {
			while (!providers.searchProviderFoundation(provider.getIdentity()) && System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
		}
		for (ProviderConfiguration provider : erp) {
			// A count of exactly one shows that the provider imported directly above was not added
			// a second time.
			assertEquals(provider.getName(), 1, providers.searchProvider(provider.getIdentity(), "").size());
		}
	}
}
