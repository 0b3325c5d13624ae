/*
 * Exercises the user and provider remote views from the client JVM: the deployment is not
 * testable, so test methods run outside the server and reach the beans only through EJB client
 * proxies over remote+http. remote builds a stateless proxy bound to the local server's HTTP port,
 * shifted by any port offset. JUnit creates a new test instance per method, so both proxy fields
 * are rebuilt for each test. Each test uses its own names and identities so that stored data do
 * not clash across tests.
 */
package com.melratro.foundationws.usermanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Collections;

import javax.ejb.EJBException;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.ejb.client.Affinity;
import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.StatelessEJBLocator;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.melratro.foundationws.tissform.ProviderCodeType;
import com.melratro.foundationws.usermanager.ActiveStatusType;
import com.melratro.foundationws.usermanager.entity.ProviderConfiguration;
import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.test.Deployments;

/**
 * The remote views, called from outside the server over remote+http as a client program does.
 */
@RunWith(Arquillian.class)
public class AdministrationRemoteIT {

	/**
	 * testable = false keeps the test class out of the archive, so nothing here runs in the
	 * container.
	 */
	@Deployment(testable = false)
	public static WebArchive deployment() {
		return Deployments.program();
	}

	private static <T> T remote(Class<T> view, String beanName) {
		// The offset property defaults to 0, giving port 8080.
		int port = 8080 + Integer.getInteger("wildfly.port.offset", 0);
		Affinity server = Affinity.forUri(URI.create("remote+http://localhost:" + port));
		// The locator takes an empty application name and distinct name, module htzfoundation and
		// the bean name, and is pinned to the server URI through the affinity.
		return EJBClient.createProxy(new StatelessEJBLocator<T>(view, "", "htzfoundation", beanName, "", server));
	}

	private final UserManagerRemote users = remote(UserManagerRemote.class, "ejb3/UserManagerEJB");

	private final ProviderManagerRemote providers = remote(ProviderManagerRemote.class, "ejb3/ProviderManagerEJB");

	private ProviderConfiguration provider(String name, String identity) {
		ProviderConfiguration provider = new ProviderConfiguration();
		provider.setName(name);
		provider.setIdentityType(ProviderCodeType.COMPANYFEDERALID);
		provider.setIdentity(identity);
		// Returns the provider as the server stored it, so callers get its id for later calls.
		return providers.createProviderConfiguration(provider);
	}

	/**
	 * The user is only built locally; it is stored only when passed to a create call, though its
	 * role is fetched from the server.
	 */
	private SystemUser user(String name, String password) {
		SystemUser user = new SystemUser();
		user.setName(name);
		user.setRoles(Collections.singletonList(users.findRole(Role.RoleType.ProviderAdministrator)));
		user.setPassword(password);
		return user;
	}

	@Test
	public void aProviderIsCreatedFoundAndLocked() {
		provider("IT Prestador Remoto", "it-remote-01");

		ProviderConfiguration found = providers.findProviderConfigurationByName("IT Prestador Remoto");
		assertEquals("it-remote-01", found.getIdentity());
		assertEquals(ActiveStatusType.ACTIVE, found.getLocked());

		providers.lockProvider(found);
		assertEquals(ActiveStatusType.LOCKED,
				providers.findProviderConfigurationByIdentityTypeAndIdentity(ProviderCodeType.COMPANYFEDERALID, "it-remote-01").getLocked());
	}

	@Test
	public void aNameOrCodeInUseIsReported() {
		ProviderConfiguration provider = provider("IT Prestador Nome", "it-remote-03");

		// True when either the name or the identity is already taken; false only when both are
		// free.
		assertTrue(providers.verifySameNameOfUser("IT Prestador Nome", "it-remote-livre"));
		assertTrue(providers.verifySameNameOfUser("IT Nome Livre", "it-remote-03"));
		assertFalse(providers.verifySameNameOfUser("IT Nome Livre", "it-remote-livre"));
		// The edit check is false when the only match is the provider whose id is given.
		assertFalse(providers.verifySameNameOfUserEdit("IT Prestador Nome", "it-remote-03", provider.getId()));
	}

	@Test
	public void aUserIsCreatedFoundAndLocked() throws Exception {
		ProviderConfiguration provider = provider("IT Prestador Usuario", "it-remote-02");
		providers.createProviderUser(provider, user("it.remote.user", "senha12345"), null, false);

		SystemUser found = users.findSystemUserByOnlyName("it.remote.user");
		// The stored password must equal the server's encryptPassword of the plain text.
		assertEquals(users.encryptPassword("senha12345"), found.getPassword());
		assertEquals(Role.RoleType.ProviderAdministrator.name(), found.getRoles().get(0).getName());
		assertEquals("IT Prestador Usuario", providers.findProviderConfigurationBySystemUser(found).getName());
		assertEquals("it.remote.user", providers.listProviderUserList(provider).get(0).getName());

		users.lockSystemUser(found);
		assertTrue(users.findSystemUserByOnlyName("it.remote.user").isLocked());

		// A search by name leaves the locked user out of its answer, not out of the provider.
		assertTrue(providers.listProviderConfigurationByPartOfTheName("IT Prestador Usuario").get(0).getUserList().isEmpty());
		assertEquals("it.remote.user", providers.listProviderUserList(provider).get(0).getName());
	}

	@Test
	public void aUserCreatedWithoutAProviderIsStored() {
		users.createSystemUser(user("it.remote.direct", "senha12345"));

		assertEquals(users.encryptPassword("senha12345"), users.findSystemUserByOnlyName("it.remote.direct").getPassword());
	}

	@Test
	public void aPasswordOutsideThePolicyIsRefused() {
		try {
			// The password is one the server's policy refuses.
			users.createSystemUser(user("it.remote.weak", "semnumeros"));
			fail("senha fora da política aceita");
		} catch (EJBException e) {
			// The refusal reaches the client as an EJBException whose cause is an
			// IllegalArgumentException.
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
	}
}
