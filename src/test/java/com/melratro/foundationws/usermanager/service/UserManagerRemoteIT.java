package com.melratro.foundationws.usermanager.service;

import static org.junit.Assert.assertEquals;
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

import com.melratro.foundationws.usermanager.entity.Role;
import com.melratro.foundationws.usermanager.entity.SystemUser;
import com.melratro.test.Deployments;

/**
 * The remote views, called from outside the server over remote+http as a client program does.
 */
@RunWith(Arquillian.class)
public class UserManagerRemoteIT {

	@Deployment(testable = false)
	public static WebArchive deployment() {
		return Deployments.program(RoleRows.class);
	}

	private static <T> T remote(Class<T> view, String beanName) {
		int port = 8080 + Integer.getInteger("wildfly.port.offset", 0);
		Affinity server = Affinity.forUri(URI.create("remote+http://localhost:" + port));
		return EJBClient.createProxy(new StatelessEJBLocator<T>(view, "", "htzfoundation", beanName, "", server));
	}

	private final UserManagerRemote users = remote(UserManagerRemote.class, "ejb3/UserManagerEJB");

	@Test
	public void aPasswordOutsideThePolicyIsRefused() {
		SystemUser user = new SystemUser();
		user.setName("it.remote.weak");
		user.setRoles(Collections.singletonList(users.findRole(Role.RoleType.ProviderAdministrator)));
		user.setPassword("semnumeros");
		try {
			users.createSystemUser(user);
			fail("senha fora da política aceita");
		} catch (EJBException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
		user.setPassword("senha12345");
		assertEquals(users.encryptPassword("senha12345"), users.createSystemUser(user).getPassword());
	}
}
